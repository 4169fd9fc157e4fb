import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The program's main window. The top 160 px hold the DV overview, one row a stat in Column order,
 * and the DVCalculatorPanel lies below it.
 */
public class HelperFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	private static final String FONT = "Arial";

	/** dvLabels[row][dv], the row in DVCalculatorPanel.Column order. */
	JLabel[][] dvLabels = new JLabel[5][16];
	DVCalculatorPanel dvPanel;

	public HelperFrame() {
		super("DV Calculator");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// The panel places itself by setBounds, so the content pane has no layout manager.
		getContentPane().setLayout(null);
		getContentPane().setPreferredSize(new Dimension(770, 572));

		String[] names = {"HP", "Atk", "Def", "Spd", "Spc"};
		for (int row = 0; row < 5; row++) {
			JLabel labelName = new JLabel(names[row]);
			labelName.setBounds(20, 8 + row*29, 60, 28);
			labelName.setFont(new Font(FONT, Font.BOLD, 20));
			add(labelName);
			for (int dv = 0; dv < 16; dv++) {
				JLabel labelDV = new JLabel("" + dv);
				labelDV.setBounds(80 + dv*42, 8 + row*29, 40, 28);
				labelDV.setFont(new Font(FONT, Font.BOLD, 20));
				labelDV.setHorizontalAlignment(SwingConstants.CENTER);
				labelDV.setForeground(Color.BLACK);
				final int column = row;
				final int index = dv;
				// Rules the DV out by hand.
				labelDV.addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent evt) {
						dvLabels[column][index].setForeground(Color.RED);
						dvPanel.removeStat(column, index);
					}
				});
				dvLabels[row][dv] = labelDV;
				add(labelDV);
			}
		}

		dvPanel = new DVCalculatorPanel(this, FONT);
		add(dvPanel);

		JMenu menu = new JMenu("Options");
		JMenuItem itemReset = new JMenuItem("Reset");
		itemReset.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dvPanel.reset();
				for (int row = 0; row < 5; row++) {
					for (int dv = 0; dv < 16; dv++) {
						dvLabels[row][dv].setForeground(Color.BLACK);
					}
				}
			}
		});
		menu.add(itemReset);
		// Checked at start: the positions set in DVCalculatorPanel.init() are the international layout.
		final JCheckBoxMenuItem itemInternational = new JCheckBoxMenuItem("International layout", true);
		itemInternational.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dvPanel.setInternational(itemInternational.isSelected());
			}
		});
		menu.add(itemInternational);
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(menu);
		setJMenuBar(menuBar);

		setResizable(false);
		pack();
		setLocationRelativeTo(null);
	}

	/** The folder the program is started from, which holds resources/. */
	public String getExecutionPath() {
		return System.getProperty("user.dir");
	}

	/** Turns every DV whose flag is true red. The flags only accumulate until reset. */
	public void updateDVPanel(boolean[] redHP, boolean[] redAtk, boolean[] redDef,
			boolean[] redSpd, boolean[] redSpc) {
		boolean[][] red = {redHP, redAtk, redDef, redSpd, redSpc};
		for (int row = 0; row < 5; row++) {
			for (int dv = 0; dv < 16; dv++) {
				if (red[row][dv]) {
					dvLabels[row][dv].setForeground(Color.RED);
				}
			}
		}
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new HelperFrame().setVisible(true);
			}
		});
	}
}
