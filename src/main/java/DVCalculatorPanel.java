/*
 * Builds a Swing panel that narrows down the possible DVs 0–15 of five stat columns (HP, Atk, Def,
 * Spd, Spc). Each column lists 16 DVs, and each DV shows the stat it would give at the current
 * level, base values and stat experience. The level, evolution stage and four counters feed
 * updateStats, which sums stat experience from pokedex entries loaded from resources/pokemon.txt
 * and rewrites every button's value. Clicking a value button hides every DV in that column whose
 * value differs, then hides DVs in other columns whose parity no longer fits a remaining HP DV,
 * and passes the five red arrays to the parent HelperFrame. These exclusions persist across level
 * and stage changes until reset restores everything.
 */
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DVCalculatorPanel extends JPanel {

	private static final long serialVersionUID = -7545905343679467024L;
	/**
	 * Supplies the execution path for all resource files and receives the red arrays through
	 * updateDVPanel after each click.
	 */
	private HelperFrame parent;
	/**
	 * Font family name used for most labels and buttons; the stat-experience heading uses Arial
	 * instead.
	 */
	private String font;
	
	/**
	 * The order matches the column numbers 0 to 4 that removeStat accepts and the left-to-right
	 * layout of the columns.
	 */
	public enum Column {HP, ATK, DEF, SPD, SPC};
	/**
	 * One flag per DV 0..15 per column; true means updateButtons has ruled that DV out. Flags only
	 * go from false to true until reset clears them, and the same array objects are handed to the
	 * parent on every click.
	 */
	private boolean[] redHP = new boolean[16];
	private boolean[] redAtk = new boolean[16];
	private boolean[] redDef = new boolean[16];
	private boolean[] redSpd = new boolean[16];
	private boolean[] redSpc = new boolean[16];
	
	/**
	 * Each list holds exactly 16 Stat entries indexed by DV, created once in initStatButtons;
	 * updateStats and updateButtons address them by index 0..15, so the size must stay 16.
	 */
	private ArrayList<Stat> hpStats;
	private ArrayList<Stat> atkStats;
	private ArrayList<Stat> defStats;
	private ArrayList<Stat> spdStats;
	private ArrayList<Stat> spcStats;
	
	/**
	 * Filled by initPokemon in file order; addStatExp looks entries up by Pkmn ordinal, so the
	 * i-th data line must correspond to the i-th Pkmn constant.
	 */
	private ArrayList<Pokemon> pokedex;
	
	/**
	 * Kept between 6 and 23: the plus and minus handlers stop at those bounds, skip sets 23 and
	 * reset sets 6.
	 */
	private int level = 6;
	/**
	 * Recomputed from zero on every updateStats call rather than kept incrementally, so lowering
	 * the level or a counter simply yields a smaller sum.
	 */
	private int hpStatExp = 0;
	private int atkStatExp = 0;
	private int defStatExp = 0;
	private int spdStatExp = 0;
	private int spcStatExp = 0;
	
	/**
	 * Stage-0 base values; the evolve, devolve, skip and reset handlers always overwrite all five
	 * together with one of three hard-coded sets chosen by stage.
	 */
	private int baseHP = 46;
	private int baseAtk = 57;
	private int baseDef = 40;
	private int baseSpd = 50;
	private int baseSpc = 40;
	
	/**
	 * 0, 1 or 2; selects both the icon in labelNido and the base-value set.
	 */
	private int stage = 0;
	
	private ImageIcon iconNidoran;
	private ImageIcon iconNidorino;
	private ImageIcon iconNidoking;
	
	private JLabel labelNido;
	private JLabel labelNidoLevel;
	/**
	 * These labels double as the counters' storage: handlers and updateStats parse their text with
	 * Integer.parseInt, so they must only ever hold a decimal integer.
	 */
	private JLabel labelSpearowAmount;
	private JLabel labelPidgeyAmount;
	private JLabel labelGeodudeAmount;
	private JLabel labelClefairyAmount;
	
	/**
	 * Kept as fields so setInternational can swap the positions of each plus/minus pair after
	 * construction.
	 */
	private JButton buttonNidoPlus;
	private JButton buttonNidoMin;

	private JButton buttonSpearowPlus;
	private JButton buttonSpearowMin;

	private JButton buttonPidgeyPlus;
	private JButton buttonPidgeyMin;

	private JButton buttonGeodudePlus;
	private JButton buttonGeodudeMin;

	private JButton buttonClefairyPlus;
	private JButton buttonClefairyMin;
	
	public DVCalculatorPanel(HelperFrame parent, String font) {
		this.parent = parent;
		this.font = font;
		
		// Absolute layout: every child is placed with setBounds, so the coordinates below fully
		// define the look.
		setLayout(null);
		setBounds(0,160,770,412);
		setBackground(null);
		
		// Icons are loaded once here and swapped into labelNido according to stage.
		iconNidoran = new ImageIcon(getExecutionPath() + "/resources/nidoran.png");
		iconNidorino = new ImageIcon(getExecutionPath() + "/resources/nidorino.png");
		iconNidoking = new ImageIcon(getExecutionPath() + "/resources/nidoking.png");
		
		// Order matters: init creates the amount labels updateStats parses, initStatButtons
		// creates the Stat lists updateStats fills, and initPokemon must load pokedex before
		// updateStats calls addStatExp.
		init();
		initStatButtons();
		initPokemon();
		// At level 6 updateStats adds no stat experience, so this call reads no pokedex entry;
		// from level 7 on, a pokedex shorter than the needed ordinal makes pokedex.get throw.
		updateStats();
	}
	
	private String getExecutionPath() {
		return parent.getExecutionPath();
	}
	
	/**
	 * Clears the red flags and builds the static widgets: the column headers, the level and stage
	 * controls, and the four counters with their plus/minus buttons.
	 */
	private void init() {
		for (int i = 0; i < 16; i++) {
			redHP[i] = false;
			redAtk[i] = false;
			redDef[i] = false;
			redSpd[i] = false;
			redSpc[i] = false;
		}
		
		// Headers are 90 pixels apart and 70 wide, centred over the Stat columns at x = 30, 120,
		// 210, 300 and 390.
		JLabel labelHP = new JLabel("HP");
		labelHP.setBounds(20,5,70,50);
		labelHP.setFont(new Font(font, Font.BOLD, 32));
		labelHP.setHorizontalAlignment(SwingConstants.CENTER);
		add(labelHP);
		
		JLabel labelAtk = new JLabel("Atk");
		labelAtk.setBounds(110,5,70,50);
		labelAtk.setFont(new Font(font, Font.BOLD, 32));
		labelAtk.setHorizontalAlignment(SwingConstants.CENTER);
		add(labelAtk);
		
		JLabel labelDef = new JLabel("Def");
		labelDef.setBounds(200,5,70,50);
		labelDef.setFont(new Font(font, Font.BOLD, 32));
		labelDef.setHorizontalAlignment(SwingConstants.CENTER);
		add(labelDef);
		
		JLabel labelSpd = new JLabel("Spd");
		labelSpd.setBounds(290,5,70,50);
		labelSpd.setFont(new Font(font, Font.BOLD, 32));
		labelSpd.setHorizontalAlignment(SwingConstants.CENTER);
		add(labelSpd);
		
		JLabel labelSpc = new JLabel("Spc");
		labelSpc.setBounds(380,5,70,50);
		labelSpc.setFont(new Font(font, Font.BOLD, 32));
		labelSpc.setHorizontalAlignment(SwingConstants.CENTER);
		add(labelSpc);
		
		labelNido = new JLabel(iconNidoran);
		labelNido.setBounds(475,20,144,144);
		add(labelNido);
		
		labelNidoLevel = new JLabel("Level: " + level);
		labelNidoLevel.setBounds(620,20,150,50);
		labelNidoLevel.setFont(new Font(font, Font.BOLD, 32));
		add(labelNidoLevel);

		buttonNidoPlus = new JButton("+");
		buttonNidoPlus.setBounds(620,70,35,35);
		buttonNidoPlus.setMargin(new Insets(0,0,0,0));
		buttonNidoPlus.setFont(new Font(font, Font.BOLD, 24));
		// Raises the level by one up to 23; at 23 the click does nothing. All 80 values are
		// recomputed, but exclusions made at earlier levels remain in place.
		buttonNidoPlus.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (level < 23) {
					level++;
					labelNidoLevel.setText("Level: " + level);
					updateStats();
				}
			}
		});
		add(buttonNidoPlus);

		buttonNidoMin = new JButton("-");
		buttonNidoMin.setBounds(655,70,35,35);
		buttonNidoMin.setMargin(new Insets(0,0,0,0));
		buttonNidoMin.setFont(new Font(font, Font.BOLD, 24));
		// Lowers the level by one down to 6, the starting level; below that the click is ignored.
		buttonNidoMin.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (level > 6) {
					level--;
					labelNidoLevel.setText("Level: " + level);
					updateStats();
				}
			}
		});
		add(buttonNidoMin);
		
		// Jumps straight to stage 2 and level 23 in one click, using the same base set as the
		// evolve handler's stage 2; the counters are left as they are.
		JButton buttonSkip = new JButton("<html>&#8594;23</html>");
		buttonSkip.setBounds(695,70,55,35);
		buttonSkip.setFont(new Font(font, Font.BOLD, 14));
		buttonSkip.setHorizontalAlignment(SwingConstants.LEFT);
		buttonSkip.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				stage = 2;
				labelNido.setIcon(iconNidoking);
				baseHP = 81;
				baseAtk = 92;
				baseDef = 77;
				baseSpd = 85;
				baseSpc = 75;
				level = 23;
				labelNidoLevel.setText("Level: " + level);
				updateStats();
			}
		});
		add(buttonSkip);
		
		JButton buttonNidoEvolve = new JButton("Evolve");
		buttonNidoEvolve.setBounds(620,110,90,40);
		buttonNidoEvolve.setFont(new Font(font, Font.BOLD, 14));
		// Advances one stage, at most to 2, without changing the level, so the values shift only
		// through the new base set. For example, Atk DV 0 at level 6 is floor(114*6/100 + 5) = 11
		// at stage 0 and floor(144*6/100 + 5) = 13 at stage 1.
		buttonNidoEvolve.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (stage < 2) {
					stage++;
					if (stage == 1) {
						labelNido.setIcon(iconNidorino);
						baseHP = 61;
						baseAtk = 72;
						baseDef = 57;
						baseSpd = 65;
						baseSpc = 55;
					} else {
						labelNido.setIcon(iconNidoking);
						baseHP = 81;
						baseAtk = 92;
						baseDef = 77;
						baseSpd = 85;
						baseSpc = 75;
					}
					updateStats();
				}
			}
		});
		add(buttonNidoEvolve);
		
		JButton buttonNidoDevolve = new JButton("<html><center>&#x21b6;</center></html>");
		buttonNidoDevolve.setBounds(710,110,40,40);
		buttonNidoDevolve.setFont(new Font(font, Font.BOLD, 14));
		buttonNidoDevolve.setHorizontalAlignment(SwingConstants.LEFT);
		// Steps back one stage, not below 0; after decrementing, the stage can only be 1 or 0, so
		// the else branch restores the stage-0 set.
		buttonNidoDevolve.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (stage > 0) {
					stage--;
					if (stage == 1) {
						labelNido.setIcon(iconNidorino);
						baseHP = 61;
						baseAtk = 72;
						baseDef = 57;
						baseSpd = 65;
						baseSpc = 55;
					} else {
						labelNido.setIcon(iconNidoran);
						baseHP = 46;
						baseAtk = 57;
						baseDef = 40;
						baseSpd = 50;
						baseSpc = 40;
					}
					updateStats();
				}
			}
		});
		add(buttonNidoDevolve);
		
		JLabel labelStatExperience = new JLabel("Stat experience:");
		labelStatExperience.setBounds(480,175,150,20);
		labelStatExperience.setFont(new Font("Arial", Font.BOLD, 16));
		add(labelStatExperience);
		
		// Counters start at 0; plus has no upper bound and minus refuses to go below 0. Which
		// level a counter starts to count from is decided in updateStats, not here.
		labelPidgeyAmount = new JLabel("0");
		labelPidgeyAmount.setBounds(540,210,50,25);
		labelPidgeyAmount.setFont(new Font(font, Font.BOLD, 24));
		add(labelPidgeyAmount);
		
		JLabel labelPidgeyIcon = new JLabel(new ImageIcon(getExecutionPath() + "/resources/pidgey.png"));
		labelPidgeyIcon.setBounds(560,200,33,33);
		add(labelPidgeyIcon);
		
		buttonPidgeyPlus = new JButton("+");
		buttonPidgeyPlus.setBounds(480,210,25,25);
		buttonPidgeyPlus.setMargin(new Insets(1,0,0,0));
		buttonPidgeyPlus.setFont(new Font(font, Font.BOLD, 20));
		buttonPidgeyPlus.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The label text is the counter's only storage, so it is read back, changed and
				// written again on each click.
				int amount = Integer.parseInt(labelPidgeyAmount.getText());
				amount++;
				labelPidgeyAmount.setText("" + amount);
				updateStats();
			}
		});
		add(buttonPidgeyPlus);
		
		buttonPidgeyMin = new JButton("-");
		buttonPidgeyMin.setBounds(505,210,25,25);
		buttonPidgeyMin.setMargin(new Insets(0,0,2,0));
		buttonPidgeyMin.setFont(new Font(font, Font.BOLD, 20));
		buttonPidgeyMin.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				int amount = Integer.parseInt(labelPidgeyAmount.getText());
				// At 0 the click is ignored, so no negative count ever reaches updateStats' loops.
				if (amount >= 1) {
					amount--;
					labelPidgeyAmount.setText("" + amount);
					updateStats();
				}
			}
		});
		add(buttonPidgeyMin);
		
		// Same counter pattern as Pidgey; updateStats counts this one from level 17.
		labelSpearowAmount = new JLabel("0");
		labelSpearowAmount.setBounds(540,250,50,25);
		labelSpearowAmount.setFont(new Font(font, Font.BOLD, 24));
		add(labelSpearowAmount);

		JLabel labelSpearowIcon = new JLabel(new ImageIcon(getExecutionPath() + "/resources/spearow.png"));
		labelSpearowIcon.setBounds(560,240,33,33);
		add(labelSpearowIcon);
		
		buttonSpearowPlus = new JButton("+");
		buttonSpearowPlus.setBounds(480,250,25,25);
		buttonSpearowPlus.setMargin(new Insets(1,0,0,0));
		buttonSpearowPlus.setFont(new Font(font, Font.BOLD, 20));
		buttonSpearowPlus.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				int amount = Integer.parseInt(labelSpearowAmount.getText());
				amount++;
				labelSpearowAmount.setText("" + amount);
				updateStats();
			}
		});
		add(buttonSpearowPlus);
		
		buttonSpearowMin = new JButton("-");
		buttonSpearowMin.setBounds(505,250,25,25);
		buttonSpearowMin.setMargin(new Insets(0,0,2,0));
		buttonSpearowMin.setFont(new Font(font, Font.BOLD, 20));
		buttonSpearowMin.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				int amount = Integer.parseInt(labelSpearowAmount.getText());
				if (amount >= 1) {
					amount--;
					labelSpearowAmount.setText("" + amount);
					updateStats();
				}
			}
		});
		add(buttonSpearowMin);
		
		// Same counter pattern; updateStats counts it from level 18, and a nonzero value also
		// moves the last stat-experience group to level 21.
		labelGeodudeAmount = new JLabel("0");
		labelGeodudeAmount.setBounds(540,290,50,25);
		labelGeodudeAmount.setFont(new Font(font, Font.BOLD, 24));
		add(labelGeodudeAmount);

		JLabel labelGeodudeIcon = new JLabel(new ImageIcon(getExecutionPath() + "/resources/geodude.png"));
		labelGeodudeIcon.setBounds(560,285,39,33);
		add(labelGeodudeIcon);
		
		buttonGeodudePlus = new JButton("+");
		buttonGeodudePlus.setBounds(480,290,25,25);
		buttonGeodudePlus.setMargin(new Insets(1,0,0,0));
		buttonGeodudePlus.setFont(new Font(font, Font.BOLD, 20));
		buttonGeodudePlus.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				int amount = Integer.parseInt(labelGeodudeAmount.getText());
				amount++;
				labelGeodudeAmount.setText("" + amount);
				updateStats();
			}
		});
		add(buttonGeodudePlus);
		
		buttonGeodudeMin = new JButton("-");
		buttonGeodudeMin.setBounds(505,290,25,25);
		buttonGeodudeMin.setMargin(new Insets(0,0,2,0));
		buttonGeodudeMin.setFont(new Font(font, Font.BOLD, 20));
		buttonGeodudeMin.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				int amount = Integer.parseInt(labelGeodudeAmount.getText());
				if (amount >= 1) {
					amount--;
					labelGeodudeAmount.setText("" + amount);
					updateStats();
				}
			}
		});
		add(buttonGeodudeMin);
		
		// Same counter pattern with the same level-18 and level-21 effects as the Geodude counter.
		labelClefairyAmount = new JLabel("0");
		labelClefairyAmount.setBounds(540,330,50,25);
		labelClefairyAmount.setFont(new Font(font, Font.BOLD, 24));
		add(labelClefairyAmount);

		JLabel labelClefairyIcon = new JLabel(new ImageIcon(getExecutionPath() + "/resources/clefairy.png"));
		labelClefairyIcon.setBounds(560,325,37,35);
		add(labelClefairyIcon);
		
		buttonClefairyPlus = new JButton("+");
		buttonClefairyPlus.setBounds(480,330,25,25);
		buttonClefairyPlus.setMargin(new Insets(1,0,0,0));
		buttonClefairyPlus.setFont(new Font(font, Font.BOLD, 20));
		buttonClefairyPlus.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				int amount = Integer.parseInt(labelClefairyAmount.getText());
				amount++;
				labelClefairyAmount.setText("" + amount);
				updateStats();
			}
		});
		add(buttonClefairyPlus);
		
		buttonClefairyMin = new JButton("-");
		buttonClefairyMin.setBounds(505,330,25,25);
		buttonClefairyMin.setMargin(new Insets(0,0,2,0));
		buttonClefairyMin.setFont(new Font(font, Font.BOLD, 20));
		buttonClefairyMin.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				int amount = Integer.parseInt(labelClefairyAmount.getText());
				if (amount >= 1) {
					amount--;
					labelClefairyAmount.setText("" + amount);
					updateStats();
				}
			}
		});
		add(buttonClefairyMin);
	}
	
	/**
	 * Creates the 16 Stat widgets per column and adds each label and button to the panel, placing
	 * DV i at y = 65 + 21*i (DV 0 at 65, DV 15 at 380). With stat experience still 0 at
	 * construction, these values equal what the following level-6 updateStats produces.
	 */
	private void initStatButtons() {
		hpStats = new ArrayList<Stat>();
		for (int i = 0; i < 16; i++) {
			double extraStats = 0;
			// Stat-experience bonus floor(floor(sqrt(exp - 1) + 1) / 4), and 0 when exp is 0. For
			// exp 100: sqrt(99) is about 9.95, plus 1 gives 10.95, floor 10, divided by 4 gives
			// 2.5, floor 2.
			if (hpStatExp - 1 >= 0) {
				extraStats = Math.floor(Math.floor(Math.sqrt(hpStatExp - 1) + 1) / 4);
			}
			// HP adds 50 to base + DV and ends with +10 instead of +5. Because extraStats is a
			// double, *level/100 is floating-point and only the outer floor truncates: base 46, DV
			// 0, level 6 gives floor(192*6/100 + 10) = floor(21.52) = 21, and DV 15 gives
			// floor(222*0.06 + 10) = 23.
			double statValue = Math.floor(((baseHP + i + 50)*2 + extraStats)
					*level/100 + 10);
			Stat stat = new Stat(Column.HP, "" + i, (int)statValue, 30, 65 + i*21);
			hpStats.add(stat);
			add(stat.label);
			add(stat.button);
		}
		atkStats = new ArrayList<Stat>();
		for (int i = 0; i < 16; i++) {
			double extraStats = 0;
			if (atkStatExp - 1 >= 0) {
				extraStats = Math.floor(Math.floor(Math.sqrt(atkStatExp - 1) + 1) / 4);
			}
			// Non-HP formula floor(((base + DV)*2 + bonus)*level/100 + 5); with base 57 at level
			// 6, DV 0 gives floor(6.84 + 5) = 11 and DV 15 gives floor(144*0.06 + 5) = 13.
			double statValue = Math.floor(((baseAtk + i)*2 + extraStats)
					*level/100 + 5);
			Stat stat = new Stat(Column.ATK, "" + i, (int)statValue, 120, 65 + i*21);
			atkStats.add(stat);
			add(stat.label);
			add(stat.button);
		}
		defStats = new ArrayList<Stat>();
		for (int i = 0; i < 16; i++) {
			double extraStats = 0;
			if (defStatExp - 1 >= 0) {
				extraStats = Math.floor(Math.floor(Math.sqrt(defStatExp - 1) + 1) / 4);
			}
			double statValue = Math.floor(((baseDef + i)*2 + extraStats)
					*level/100 + 5);
			Stat stat = new Stat(Column.DEF, "" + i, (int)statValue, 210, 65 + i*21);
			defStats.add(stat);
			add(stat.label);
			add(stat.button);
		}
		spdStats = new ArrayList<Stat>();
		for (int i = 0; i < 16; i++) {
			double extraStats = 0;
			if (spdStatExp - 1 >= 0) {
				extraStats = Math.floor(Math.floor(Math.sqrt(spdStatExp - 1) + 1) / 4);
			}
			double statValue = Math.floor(((baseSpd + i)*2 + extraStats)
					*level/100 + 5);
			Stat stat = new Stat(Column.SPD, "" + i, (int)statValue, 300, 65 + i*21);
			spdStats.add(stat);
			add(stat.label);
			add(stat.button);
		}
		spcStats = new ArrayList<Stat>();
		for (int i = 0; i < 16; i++) {
			double extraStats = 0;
			if (spcStatExp - 1 >= 0) {
				extraStats = Math.floor(Math.floor(Math.sqrt(spcStatExp - 1) + 1) / 4);
			}
			double statValue = Math.floor(((baseSpc + i)*2 + extraStats)
					*level/100 + 5);
			Stat stat = new Stat(Column.SPC, "" + i, (int)statValue, 390, 65 + i*21);
			spcStats.add(stat);
			add(stat.label);
			add(stat.button);
		}
	}
	
	/**
	 * Parses resources/pokemon.txt into pokedex. Blank lines and lines starting with // are
	 * skipped without using up a Pkmn constant; every other line is split on ';' and needs a name
	 * followed by six integers.
	 */
	private void initPokemon() {
		pokedex = new ArrayList<Pokemon>();
		
    	FileInputStream fis = null;
    	BufferedReader br = null;
 
    	// lineNr counts every physical line, skipped ones included, so the error message names the
    	// file line; pokedexEntry counts only data lines.
    	int lineNr = 0;
    	int pokedexEntry = 0;
 
        try {
            File f = new File(parent.getExecutionPath() + "/resources/pokemon.txt");
            fis = new FileInputStream(f);
            
            br = new BufferedReader(new InputStreamReader(fis));
 
            String line = br.readLine();			            
            while (line != null) {
            	lineNr++;
            	
                if (!line.equals("") && !line.substring(0,2).equals("//")) {
                	String[] s = line.split(";");
                			
                	// The Pkmn constant is chosen by position, so more data lines than constants
                	// throws ArrayIndexOutOfBoundsException, which the generic handler below
                	// catches.
                	Pokemon poke = new Pokemon(Pokemon.Pkmn.values()[pokedexEntry], s[0],
                			Integer.parseInt(s[1]), Integer.parseInt(s[2]),
                			Integer.parseInt(s[3]), Integer.parseInt(s[4]),
                			Integer.parseInt(s[5]), Integer.parseInt(s[6]));
                	
                	pokedex.add(poke);
                	
                	pokedexEntry++;
                }
                line = br.readLine();
            }
        } catch (FileNotFoundException e) {
        	e.printStackTrace();
        } catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			System.out.println("Syntax error in pokemon.txt on line: " + lineNr);
			e.printStackTrace();
        } finally {
           try {
				if (br != null) br.close();
				if (fis != null) fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
	}
	
	/**
	 * Rebuilds stat experience from scratch for the current level and counters, then rewrites each
	 * button's text and each Stat.value for all five columns. Visibility and possible flags are
	 * not touched here, so earlier exclusions survive a recompute.
	 */
	private void updateStats() {
		hpStatExp = 0;
		atkStatExp = 0;
		defStatExp = 0;
		spdStatExp = 0;
		spcStatExp = 0;
		
		// Each threshold adds its entries once level reaches it, and the thresholds are not
		// exclusive, so the sums are cumulative: at level 9 three CATERPIE entries are counted.
		if (level >= 7) addStatExp(Pokemon.Pkmn.CATERPIE, 1);
		
		if (level >= 8) addStatExp(Pokemon.Pkmn.CATERPIE, 1);
		
		if (level >= 9) addStatExp(Pokemon.Pkmn.CATERPIE, 1);
		
		if (level >= 10) {
			addStatExp(Pokemon.Pkmn.METAPOD, 1);
			addStatExp(Pokemon.Pkmn.CATERPIE, 1);
			// Adds the PIDGEY entry once per counted unit from level 10 on; a count of 0 adds
			// nothing.
			for (int i = 0; i < Integer.parseInt(labelPidgeyAmount.getText()); i++) {
				addStatExp(Pokemon.Pkmn.PIDGEY, 1);
			}
		}
		
		if (level >= 11) addStatExp(Pokemon.Pkmn.DIGLETT, 1);
		
		if (level >= 12) addStatExp(Pokemon.Pkmn.SANDSHREW, 1);
		
		if (level >= 13) {
			addStatExp(Pokemon.Pkmn.GEODUDE, 1);
			addStatExp(Pokemon.Pkmn.ONIX, 1);
		}
		
		if (level >= 14) {
			addStatExp(Pokemon.Pkmn.CATERPIE, 1);
			addStatExp(Pokemon.Pkmn.WEEDLE, 1);
		}
		
		if (level >= 15) {
			addStatExp(Pokemon.Pkmn.CATERPIE, 1);
			addStatExp(Pokemon.Pkmn.RATTATA, 1);
			addStatExp(Pokemon.Pkmn.EKANS, 1);
		}
		
		if (level >= 16) {
			addStatExp(Pokemon.Pkmn.RATTATA, 1);
			addStatExp(Pokemon.Pkmn.NIDORANM, 1);
			addStatExp(Pokemon.Pkmn.CATERPIE, 1);
			addStatExp(Pokemon.Pkmn.METAPOD, 1);
		}
		
		if (level >= 17) {
			// The Spearow counter takes effect from level 17; the Geodude and Clefairy counters
			// start one level later.
			for (int i = 0; i < Integer.parseInt(labelSpearowAmount.getText()); i++) {
				addStatExp(Pokemon.Pkmn.SPEAROW, 1);
			}
			addStatExp(Pokemon.Pkmn.GRIMER, 1);
			addStatExp(Pokemon.Pkmn.VOLTORB, 1);
			addStatExp(Pokemon.Pkmn.KOFFING, 1);
		}
		
		if (level >= 18) {
			for (int i = 0; i < Integer.parseInt(labelGeodudeAmount.getText()); i++) {
				addStatExp(Pokemon.Pkmn.GEODUDE, 1);
			}
			for (int i = 0; i < Integer.parseInt(labelClefairyAmount.getText()); i++) {
				addStatExp(Pokemon.Pkmn.CLEFAIRY, 1);
			}
			addStatExp(Pokemon.Pkmn.EKANS, 1);
			addStatExp(Pokemon.Pkmn.MEOWTH, 1);
			addStatExp(Pokemon.Pkmn.KOFFING, 1);
		}
		
		if (level >= 19) {
			addStatExp(Pokemon.Pkmn.SPEAROW, 1);
			addStatExp(Pokemon.Pkmn.SANDSHREW, 1);
		}
		
		if (level >= 20) {
			addStatExp(Pokemon.Pkmn.RATTATA, 1);
			addStatExp(Pokemon.Pkmn.EEVEE, 1);
			addStatExp(Pokemon.Pkmn.CATERPIE, 1);
			addStatExp(Pokemon.Pkmn.WEEDLE, 1);
		}
		
		// The last group depends on the counters. With any Geodude or Clefairy counted it applies
		// from level 21; otherwise it applies only at level 23, with PIDGEY and NIDORANF added
		// twice. Since the level never exceeds 23, levels 21–22 add nothing in the second case.
		if (Integer.parseInt(labelGeodudeAmount.getText()) > 0
				|| Integer.parseInt(labelClefairyAmount.getText()) > 0) {
			if (level >= 21) {
				addStatExp(Pokemon.Pkmn.PIDGEY, 1);
				addStatExp(Pokemon.Pkmn.NIDORANF, 1);
				addStatExp(Pokemon.Pkmn.RATTATA, 1);
				addStatExp(Pokemon.Pkmn.EKANS, 1);
				addStatExp(Pokemon.Pkmn.ZUBAT, 1);
			}
		} else {
			if (level >= 23) {
				addStatExp(Pokemon.Pkmn.PIDGEY, 1);
				addStatExp(Pokemon.Pkmn.NIDORANF, 1);
				addStatExp(Pokemon.Pkmn.RATTATA, 1);
				addStatExp(Pokemon.Pkmn.EKANS, 1);
				addStatExp(Pokemon.Pkmn.ZUBAT, 1);
				addStatExp(Pokemon.Pkmn.PIDGEY, 1);
				addStatExp(Pokemon.Pkmn.NIDORANF, 1);
			}
		}
		
		// Stat experience is the same for all 16 DVs of a column, so the bonus is identical on
		// each pass and only the DV term changes. Writing value keeps the button listeners
		// current, because they read Stat.value at click time.
		for (int i = 0; i < 16; i++) {
			double extraStats = 0;
			if (hpStatExp - 1 >= 0) {
				extraStats = Math.floor(Math.floor(Math.sqrt(hpStatExp - 1) + 1) / 4);
			}
			double statValue = Math.floor(((baseHP + i + 50)*2 + extraStats)
					*level/100 + 10);
			hpStats.get(i).button.setText("" + (int)statValue);
			hpStats.get(i).value = (int)statValue;
		}
		for (int i = 0; i < 16; i++) {
			double extraStats = 0;
			if (atkStatExp - 1 >= 0) {
				extraStats = Math.floor(Math.floor(Math.sqrt(atkStatExp - 1) + 1) / 4);
			}
			double statValue = Math.floor(((baseAtk + i)*2 + extraStats)
					*level/100 + 5);
			atkStats.get(i).button.setText("" + (int)statValue);
			atkStats.get(i).value = (int)statValue;
		}
		for (int i = 0; i < 16; i++) {
			double extraStats = 0;
			if (defStatExp - 1 >= 0) {
				extraStats = Math.floor(Math.floor(Math.sqrt(defStatExp - 1) + 1) / 4);
			}
			double statValue = Math.floor(((baseDef + i)*2 + extraStats)
					*level/100 + 5);
			defStats.get(i).button.setText("" + (int)statValue);
			defStats.get(i).value = (int)statValue;
		}
		for (int i = 0; i < 16; i++) {
			double extraStats = 0;
			if (spdStatExp - 1 >= 0) {
				extraStats = Math.floor(Math.floor(Math.sqrt(spdStatExp - 1) + 1) / 4);
			}
			double statValue = Math.floor(((baseSpd + i)*2 + extraStats)
					*level/100 + 5);
			spdStats.get(i).button.setText("" + (int)statValue);
			spdStats.get(i).value = (int)statValue;
		}
		for (int i = 0; i < 16; i++) {
			double extraStats = 0;
			if (spcStatExp - 1 >= 0) {
				extraStats = Math.floor(Math.floor(Math.sqrt(spcStatExp - 1) + 1) / 4);
			}
			double statValue = Math.floor(((baseSpc + i)*2 + extraStats)
					*level/100 + 5);
			spcStats.get(i).button.setText("" + (int)statValue);
			spcStats.get(i).value = (int)statValue;
		}
	}
	
	/**
	 * Applies one click, then propagates it through the HP DV's bits: bit 3 follows Atk parity,
	 * bit 2 Def, bit 1 Spd and bit 0 Spc. Losing every even or every odd DV in one column
	 * therefore removes the eight HP DVs with that bit; an HP click removes every parity that no
	 * surviving HP DV supports.
	 */
	private void updateButtons(Column column, int value) {
		if (column == Column.ATK) {
			for (int i = 0; i < 16; i++) {
				Stat stat = atkStats.get(i);
				if (stat.possible) {
					// Several DVs often share a value (at level 6, Atk DVs 0 and 1 both give 11),
					// so a click can leave more than one DV possible.
					if (value != stat.value) {
						redAtk[i] = true;
						stat.possible = false;
						stat.label.setVisible(false);
						stat.button.setVisible(false);
					}
				}
			}
			
			// No even Atk DV left means HP bit 3 must be 1, so HP DVs 0–7 are ruled out; their red
			// flags are set even for entries already hidden.
			if (!hasEven(atkStats)) {
				for (int i = 0; i < 8; i++) {
					redHP[i] = true;
					Stat stat = hpStats.get(i);
					stat.possible = false;
					stat.label.setVisible(false);
					stat.button.setVisible(false);
				}
			} 
			
			if (!hasOdd(atkStats)) {
				for (int i = 0; i < 8; i++) {
					redHP[i + 8] = true;
					Stat stat = hpStats.get(i+8);
					stat.possible = false;
					stat.label.setVisible(false);
					stat.button.setVisible(false);
				}
			}
		}
		
		if (column == Column.DEF) {
			for (int i = 0; i < 16; i++) {
				Stat stat = defStats.get(i);
				if (stat.possible) {
					if (value != stat.value) {
						redDef[i] = true;
						stat.possible = false;
						stat.label.setVisible(false);
						stat.button.setVisible(false);
					}
				}
			}
			
			if (!hasEven(defStats)) {
				for (int i = 0; i < 8; i++) {
					// i/4*8 + i%4 maps i = 0..7 to 0, 1, 2, 3, 8, 9, 10, 11, the HP DVs with bit 2
					// clear; adding 4 in the next block gives those with bit 2 set.
					redHP[i/4*8 + i%4] = true;
					Stat stat = hpStats.get(i/4*8 + i%4);
					stat.possible = false;
					stat.label.setVisible(false);
					stat.button.setVisible(false);
				}
			} 
			
			if (!hasOdd(defStats)) {
				for (int i = 0; i < 8; i++) {
					redHP[i/4*8 + i%4 + 4] = true;
					Stat stat = hpStats.get(i/4*8 + i%4 + 4);
					stat.possible = false;
					stat.label.setVisible(false);
					stat.button.setVisible(false);
				}
			}
		}
		
		if (column == Column.SPD) {
			for (int i = 0; i < 16; i++) {
				Stat stat = spdStats.get(i);
				if (stat.possible) {
					if (value != stat.value) {
						redSpd[i] = true;
						stat.possible = false;
						stat.label.setVisible(false);
						stat.button.setVisible(false);
					}
				}
			}
			
			if (!hasEven(spdStats)) {
				for (int i = 0; i < 8; i++) {
					// i/2*4 + i%2 maps i = 0..7 to 0, 1, 4, 5, 8, 9, 12, 13 (bit 1 clear); adding
					// 2 gives 2, 3, 6, 7, 10, 11, 14, 15.
					redHP[i/2*4 + i%2] = true;
					Stat stat = hpStats.get(i/2*4 + i%2);
					stat.possible = false;
					stat.label.setVisible(false);
					stat.button.setVisible(false);
				}
			} 
			
			if (!hasOdd(spdStats)) {
				for (int i = 0; i < 8; i++) {
					redHP[i/2*4 + i%2 + 2] = true;
					Stat stat = hpStats.get(i/2*4 + i%2 + 2);
					stat.possible = false;
					stat.label.setVisible(false);
					stat.button.setVisible(false);
				}
			}
		}
		
		if (column == Column.SPC) {
			for (int i = 0; i < 16; i++) {
				Stat stat = spcStats.get(i);
				if (stat.possible) {
					if (value != stat.value) {
						redSpc[i] = true;
						stat.possible = false;
						stat.label.setVisible(false);
						stat.button.setVisible(false);
					}
				}
			}
			
			if (!hasEven(spcStats)) {
				for (int i = 0; i < 8; i++) {
					// Spc parity is HP bit 0. This picks the even HP indices 0,2,...,14.
					redHP[i*2] = true;
					Stat stat = hpStats.get(i*2);
					stat.possible = false;
					stat.label.setVisible(false);
					stat.button.setVisible(false);
				}
			} 
			
			if (!hasOdd(spcStats)) {
				for (int i = 0; i < 8; i++) {
					redHP[i*2 + 1] = true;
					Stat stat = hpStats.get(i*2 + 1);
					stat.possible = false;
					stat.label.setVisible(false);
					stat.button.setVisible(false);
				}
			}
		}
		
		// Every remove flag starts true, and each HP DV that stays possible and matches the
		// clicked value clears the flags for the parities it implies. For example, if only HP DVs
		// 5 (0101) and 7 (0111) survive, odd Atk, even Def and even Spc are hidden, while both Spd
		// parities stay.
		if (column == Column.HP) {
			boolean removeEvenAtk = true;
			boolean removeOddAtk = true;
			boolean removeEvenDef = true;
			boolean removeOddDef = true;
			boolean removeEvenSpd = true;
			boolean removeOddSpd = true;
			boolean removeEvenSpc = true;
			boolean removeOddSpc = true;
			
			for (int i = 0; i < 16; i++) {
				Stat stat = hpStats.get(i);
				if (stat.possible) {
					if (value != stat.value) {
						redHP[i] = true;
						stat.possible = false;
						stat.label.setVisible(false);
						stat.button.setVisible(false);
					} else {
						if (i < 8) removeEvenAtk = false;
						else removeOddAtk = false;
						if (i % 8 < 4) removeEvenDef = false;
						else removeOddDef = false;
						if (i % 4 < 2) removeEvenSpd = false;
						else removeOddSpd = false;
						if (i % 2 < 1) removeEvenSpc = false;
						else removeOddSpc = false;
					}
				}
			}
			
			if (removeEvenAtk) {
				for (int i = 0; i < 8; i++) {
					redAtk[i*2] = true;
					Stat stat = atkStats.get(i*2);
					stat.possible = false;
					stat.label.setVisible(false);
					stat.button.setVisible(false);
				}
			}
			if (removeOddAtk) {
				for (int i = 0; i < 8; i++) {
					redAtk[i*2 + 1] = true;
					Stat stat = atkStats.get(i*2 + 1);
					stat.possible = false;
					stat.label.setVisible(false);
					stat.button.setVisible(false);
				}
			}
			if (removeEvenDef) {
				for (int i = 0; i < 8; i++) {
					redDef[i*2] = true;
					Stat stat = defStats.get(i*2);
					stat.possible = false;
					stat.label.setVisible(false);
					stat.button.setVisible(false);
				}
			}
			if (removeOddDef) {
				for (int i = 0; i < 8; i++) {
					redDef[i*2 + 1] = true;
					Stat stat = defStats.get(i*2 + 1);
					stat.possible = false;
					stat.label.setVisible(false);
					stat.button.setVisible(false);
				}
			}
			if (removeEvenSpd) {
				for (int i = 0; i < 8; i++) {
					redSpd[i*2] = true;
					Stat stat = spdStats.get(i*2);
					stat.possible = false;
					stat.label.setVisible(false);
					stat.button.setVisible(false);
				}
			}
			if (removeOddSpd) {
				for (int i = 0; i < 8; i++) {
					redSpd[i*2 + 1] = true;
					Stat stat = spdStats.get(i*2 + 1);
					stat.possible = false;
					stat.label.setVisible(false);
					stat.button.setVisible(false);
				}
			}
			if (removeEvenSpc) {
				for (int i = 0; i < 8; i++) {
					redSpc[i*2] = true;
					Stat stat = spcStats.get(i*2);
					stat.possible = false;
					stat.label.setVisible(false);
					stat.button.setVisible(false);
				}
			}
			if (removeOddSpc) {
				for (int i = 0; i < 8; i++) {
					redSpc[i*2 + 1] = true;
					Stat stat = spcStats.get(i*2 + 1);
					stat.possible = false;
					stat.label.setVisible(false);
					stat.button.setVisible(false);
				}
			}
		}
		
		// Called after every click, whatever the column, with the same five arrays the panel keeps
		// updating.
		parent.updateDVPanel(redHP, redAtk, redDef, redSpd, redSpc);
	}
	
	/**
	 * True when at least one of DVs 0, 2, ..., 14 is still possible.
	 */
	private boolean hasEven(ArrayList<Stat> list) {
		boolean even = false;
		for (int i = 0; i < 8; i++) {
			if (list.get(i*2).possible) {
				even = true;
				break;
			}
		}
		return even;
	}
	
	/**
	 * True when at least one of DVs 1, 3, ..., 15 is still possible.
	 */
	private boolean hasOdd(ArrayList<Stat> list) {
		boolean odd = false;
		for (int i = 0; i < 8; i++) {
			if (list.get(i*2 + 1).possible) {
				odd = true;
				break;
			}
		}
		return odd;
	}
	
	/**
	 * Adds one pokedex entry's five values to the running totals, each divided by nrOfPokemon with
	 * integer division; every call in this class passes 1. The entry is found by Pkmn ordinal,
	 * which relies on initPokemon's file order.
	 */
	private void addStatExp(Pokemon.Pkmn name, int nrOfPokemon) {
		Pokemon poke = pokedex.get(name.ordinal());
		hpStatExp += poke.hp / nrOfPokemon;
		atkStatExp += poke.atk / nrOfPokemon;
		defStatExp += poke.def / nrOfPokemon;
		spdStatExp += poke.spd / nrOfPokemon;
		spcStatExp += poke.spc / nrOfPokemon;
	}
	
	/**
	 * Hides one DV in a column numbered 0–4 in Column order; other column numbers do nothing, and
	 * index must be 0–15 or get throws. It changes neither the red arrays nor the other columns,
	 * and it does not notify the parent.
	 */
	public void removeStat(int column, int index) {
		if (column == 0) {
			hpStats.get(index).possible = false;
			hpStats.get(index).button.setVisible(false);
			hpStats.get(index).label.setVisible(false);
		} else if (column == 1) {
			atkStats.get(index).possible = false;
			atkStats.get(index).button.setVisible(false);
			atkStats.get(index).label.setVisible(false);
		} else if (column == 2) {
			defStats.get(index).possible = false;
			defStats.get(index).button.setVisible(false);
			defStats.get(index).label.setVisible(false);
		} else if (column == 3) {
			spdStats.get(index).possible = false;
			spdStats.get(index).button.setVisible(false);
			spdStats.get(index).label.setVisible(false);
		} else if (column == 4) {
			spcStats.get(index).possible = false;
			spcStats.get(index).button.setVisible(false);
			spcStats.get(index).label.setVisible(false);
		}
	}
	
	/**
	 * Returns the panel to its constructed state: level 6, stage 0, counters at 0, all 80 DVs
	 * possible and visible, and no red flags; updateStats then restores the level-6 values.
	 */
	public void reset() {
		level = 6;
		labelNidoLevel.setText("Level: " + level);
		
		baseHP = 46;
		baseAtk = 57;
		baseDef = 40;
		baseSpd = 50;
		baseSpc = 40;
		stage = 0;
		labelNido.setIcon(iconNidoran);
		
		labelSpearowAmount.setText("0");
		labelPidgeyAmount.setText("0");
		labelGeodudeAmount.setText("0");
		labelClefairyAmount.setText("0");
		
		for (int i = 0; i < 16; i++) {
			hpStats.get(i).possible = true;
			hpStats.get(i).label.setVisible(true);
			hpStats.get(i).button.setVisible(true);
			
			atkStats.get(i).possible = true;
			atkStats.get(i).label.setVisible(true);
			atkStats.get(i).button.setVisible(true);
			
			defStats.get(i).possible = true;
			defStats.get(i).label.setVisible(true);
			defStats.get(i).button.setVisible(true);
			
			spdStats.get(i).possible = true;
			spdStats.get(i).label.setVisible(true);
			spdStats.get(i).button.setVisible(true);
			
			spcStats.get(i).possible = true;
			spcStats.get(i).label.setVisible(true);
			spcStats.get(i).button.setVisible(true);
		}
		
		for (int i = 0; i < 16; i++) {
			redHP[i] = false;
			redAtk[i] = false;
			redDef[i] = false;
			redSpd[i] = false;
			redSpc[i] = false;
		}
		
		updateStats();
	}
	
	/**
	 * Swaps each plus/minus pair: true puts plus on the left as init lays them out, false puts
	 * minus on the left. Only locations change, so listeners and counts stay as they are.
	 */
	public void setInternational(boolean international) {
		if (international) {
			buttonNidoPlus.setLocation(620,70);
			buttonPidgeyPlus.setLocation(480,210);
			buttonSpearowPlus.setLocation(480,250);
			buttonGeodudePlus.setLocation(480,290);
			buttonClefairyPlus.setLocation(480,330);
			
			buttonNidoMin.setLocation(655,70);
			buttonPidgeyMin.setLocation(505,210);
			buttonSpearowMin.setLocation(505,250);
			buttonGeodudeMin.setLocation(505,290);
			buttonClefairyMin.setLocation(505,330);
		} else {
			buttonNidoMin.setLocation(620,70);
			buttonPidgeyMin.setLocation(480,210);
			buttonSpearowMin.setLocation(480,250);
			buttonGeodudeMin.setLocation(480,290);
			buttonClefairyMin.setLocation(480,330);
			
			buttonNidoPlus.setLocation(655,70);
			buttonPidgeyPlus.setLocation(505,210);
			buttonSpearowPlus.setLocation(505,250);
			buttonGeodudePlus.setLocation(505,290);
			buttonClefairyPlus.setLocation(505,330);
		}
	}
	
	/**
	 * One DV cell: a right-aligned label with the DV number 23 pixels left of x, and a 50-pixel
	 * button showing the stat value. possible becomes false once the cell is ruled out, and only
	 * reset sets it back.
	 */
	class Stat {
		
		public int value;
		public JButton button;
		public JLabel label;
		public Column column;
		public boolean possible = true;
		
		public Stat(Column column, String dv, int value, int x, int y) {
			this.column = column;
			this.value = value;
			label = new JLabel(dv);
			label.setBounds(x-23, y, 20, 20);
			label.setFont(new Font(font, Font.BOLD, 12));
			label.setHorizontalAlignment(SwingConstants.RIGHT);
			makeButton("" + value, x, y);
		}

		private void makeButton(String text, int x, int y) {
			button = new JButton(text);
			button.setBounds(x, y, 50, 20);
			button.setFont(new Font(font, Font.BOLD, 14));
			button.setMargin(new Insets(2,0,2,0));
			// column and value are the enclosing Stat's fields, read when the click happens, so
			// updateButtons receives whatever updateStats wrote last.
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					updateButtons(column, value);
				}
			});
		}
	}
}
