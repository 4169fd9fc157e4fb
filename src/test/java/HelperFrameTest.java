/*
 * Tests drive the real window that HelperFrame.main opens: start() launches it, waits for the
 * event queue and keeps the live frame, and the helpers find panel children by exact pixel
 * position or button text, click them on the event thread, and read back texts, icons, visibility
 * and the overview colours. Every test calls start() first, since the helpers all read frame, and
 * start() and @After both dispose the previous window so only one stays live.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Drives the window that HelperFrame.main opens, clicking the panel's own buttons. Expected
 * values are the stat formula applied to resources/pokemon.txt.
 */
public class HelperFrameTest {

	/**
	 * Y position of each counter row; the counter argument of counterButton and counter indexes
	 * this array.
	 */
	private static final int[] COUNTER_Y = {210, 250, 290, 330}; // Pidgey, Spearow, Geodude, Clefairy

	private HelperFrame frame;

	/**
	 * The null check covers a test that failed before start() set frame.
	 */
	@After
	public void close() throws Exception {
		if (frame != null) {
			SwingUtilities.invokeAndWait(() -> frame.dispose());
		}
	}

	private HelperFrame start() throws Exception {
		close();
		HelperFrame.main(new String[0]);
		// main only queues the construction with invokeLater, so waiting on an empty task behind
		// it guarantees the frame has been built and shown before the search.
		SwingUtilities.invokeAndWait(() -> {});
		// getFrames also returns frames disposed by earlier starts; isDisplayable keeps only the
		// live one.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof HelperFrame && f.isDisplayable()) {
				frame = (HelperFrame) f;
			}
		}
		return frame;
	}

	private void onEdt(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}

	/**
	 * Matches type and exact top-left corner among the panel's direct children, so any change in
	 * the panel's setBounds values surfaces here as an AssertionError naming the point.
	 */
	private Component at(Class<?> type, int x, int y) {
		for (Component c : frame.dvPanel.getComponents()) {
			if (type.isInstance(c) && c.getX() == x && c.getY() == y) {
				return c;
			}
		}
		throw new AssertionError("nothing at " + x + "," + y);
	}

	/**
	 * Columns sit 90 px apart from x 30 and rows 21 px apart from y 65, so stat(1, 3) looks at
	 * (120, 128).
	 */
	private JButton stat(int column, int dv) {
		return (JButton) at(JButton.class, 30 + column*90, 65 + dv*21);
	}

	/**
	 * Returns the first button in component order whose text contains the fragment; button("+")
	 * relies on the level button coming before the counter buttons that share its text.
	 */
	private JButton button(String text) {
		for (Component c : frame.dvPanel.getComponents()) {
			if (c instanceof JButton && ((JButton) c).getText().contains(text)) {
				return (JButton) c;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/**
	 * Exact text plus the row's y keeps counter buttons apart from the level buttons with the same
	 * label.
	 */
	private JButton counterButton(int counter, String text) {
		for (Component c : frame.dvPanel.getComponents()) {
			if (c instanceof JButton && c.getY() == COUNTER_Y[counter] && ((JButton) c).getText().equals(text)) {
				return (JButton) c;
			}
		}
		throw new AssertionError("no counter button " + text);
	}

	private String counter(int counter) {
		return ((JLabel) at(JLabel.class, 540, COUNTER_Y[counter])).getText();
	}

	/**
	 * All clicks run in one event-thread task; doClick(0) fires the action without a visible press
	 * delay.
	 */
	private void click(JButton button, int times) throws Exception {
		onEdt(() -> {
			for (int i = 0; i < times; i++) {
				button.doClick(0);
			}
		});
	}

	/**
	 * The null check skips labels that carry only an icon.
	 */
	private String level() {
		for (Component c : frame.dvPanel.getComponents()) {
			if (c instanceof JLabel && ((JLabel) c).getText() != null && ((JLabel) c).getText().startsWith("Level: ")) {
				return ((JLabel) c).getText();
			}
		}
		throw new AssertionError("no level label");
	}

	/**
	 * Keeps only the part of the icon description after the last slash, so the check does not
	 * depend on the folder the program runs from.
	 */
	private String icon() {
		String path = ((ImageIcon) ((JLabel) at(JLabel.class, 475, 20)).getIcon()).getDescription();
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * 80 texts, column by column, used to compare the whole table before and after an action.
	 */
	private List<String> values() {
		List<String> values = new ArrayList<String>();
		for (int column = 0; column < 5; column++) {
			for (int dv = 0; dv < 16; dv++) {
				values.add(stat(column, dv).getText());
			}
		}
		return values;
	}

	private List<Integer> visible(int column) {
		List<Integer> dvs = new ArrayList<Integer>();
		for (int dv = 0; dv < 16; dv++) {
			if (stat(column, dv).isVisible()) {
				dvs.add(dv);
			}
		}
		return dvs;
	}

	private List<Integer> red(int row) {
		List<Integer> dvs = new ArrayList<Integer>();
		for (int dv = 0; dv < 16; dv++) {
			if (Color.RED.equals(frame.dvLabels[row][dv].getForeground())) {
				dvs.add(dv);
			}
		}
		return dvs;
	}

	/**
	 * Inclusive at both ends: range(2, 15) holds 14 DVs.
	 */
	private static List<Integer> range(int from, int to) {
		List<Integer> dvs = new ArrayList<Integer>();
		for (int dv = from; dv <= to; dv++) {
			dvs.add(dv);
		}
		return dvs;
	}

	/** The overview is red exactly where the panel has ruled a DV out. */
	private void assertOverviewMatchesPanel() {
		for (int row = 0; row < 5; row++) {
			// The DVs hidden in the panel are the complement of the visible ones; the overview row
			// must be red for exactly those.
			List<Integer> ruledOut = range(0, 15);
			ruledOut.removeAll(visible(row));
			assertEquals("row " + row, ruledOut, red(row));
		}
	}

	private void assertNothingRuledOut() {
		for (int column = 0; column < 5; column++) {
			assertEquals(range(0, 15), visible(column));
			assertEquals(Arrays.asList(), red(column));
		}
	}

	@Test
	public void startsAtLevelSixAsNidoranWithEveryEntry() throws Exception {
		start();
		assertTrue(frame.isShowing());
		assertEquals("Level: 6", level());
		assertEquals("nidoran.png", icon());
		assertEquals("21", stat(0, 0).getText());
		assertEquals("11", stat(1, 0).getText());
		assertNothingRuledOut();

		// The property is restored in finally so later starts read the resources again; the second
		// start only checks that the window still opens.
		String dir = System.getProperty("user.dir");
		System.setProperty("user.dir", dir + "/target"); // no resources/pokemon.txt there
		try {
			start();
		} finally {
			System.setProperty("user.dir", dir);
		}
		assertTrue(frame.isShowing());
	}

	/**
	 * From 21 at level 6, one click gives level 7 and 23; sixteen more reach level 23 and 56; one
	 * minus gives level 22 and 54.
	 */
	@Test
	public void levelButtonsRecomputeWithStatExperience() throws Exception {
		start();
		click(button("+"), 1);
		assertEquals("Level: 7", level());
		assertEquals("23", stat(0, 0).getText());
		assertEquals("13", stat(1, 0).getText()); // 12 without the Caterpie's stat experience
		click(button("+"), 16);
		assertEquals("56", stat(0, 0).getText());
		click(button("-"), 1);
		assertEquals("Level: 22", level());
		assertEquals("54", stat(0, 0).getText());
	}

	/**
	 * Each devolve click steps back one stage, so two clicks from the third stage return to the
	 * first; the skip button sets level 23 and the last stage, where HP DV 0 reads 72.
	 */
	@Test
	public void evolveDevolveAndSkipMoveBetweenStages() throws Exception {
		start();
		click(button("Evolve"), 1);
		assertEquals("nidorino.png", icon());
		assertEquals("23", stat(0, 0).getText());
		click(button("Evolve"), 1);
		assertEquals("nidoking.png", icon());
		click(button("21b6"), 2);
		assertEquals("nidoran.png", icon());
		assertEquals("21", stat(0, 0).getText());
		click(button("8594"), 1);
		assertEquals("Level: 23", level());
		assertEquals("nidoking.png", icon());
		assertEquals("72", stat(0, 0).getText());
	}

	/**
	 * Clicking plus firstLevel - 7 times from level 6 stops one level short, e.g. 3 clicks give
	 * level 9 for counter 0; counting there must change no value, and after one more level
	 * removing the count must change the table.
	 */
	@Test
	public void countersCountOnlyFromTheirLevels() throws Exception {
		int[] firstLevel = {10, 17, 18, 18};
		for (int counter = 0; counter < 4; counter++) {
			start();
			click(button("+"), firstLevel[counter] - 7);
			List<String> before = values();
			click(counterButton(counter, "+"), 3);
			assertEquals("3", counter(counter));
			assertEquals("counter " + counter, before, values());
			click(button("+"), 1);
			List<String> counted = values();
			click(counterButton(counter, "-"), 3);
			assertEquals("0", counter(counter));
			assertNotEquals("counter " + counter, counted, values());
		}
	}

	@Test
	public void clickingAValueRulesOutTheOtherDVsOfItsColumn() throws Exception {
		start();
		click(stat(1, 0), 1); // 11, which DVs 0 and 1 give
		assertEquals(Arrays.asList(0, 1), visible(1));
		assertEquals(range(2, 15), red(1));
		assertEquals(range(0, 15), visible(0)); // both parities survive
		assertOverviewMatchesPanel();
	}

	@Test
	public void parityOfTheOtherColumnsPrunesHP() throws Exception {
		// {devolve clicks, level - clicks after the skip to 23, column, DV}: each value clicked is
		// given by that single DV, so only one parity of the column survives.
		int[][] cases = {{0, 0, 1, 0}, {1, 0, 1, 15}, {0, 0, 2, 0}, {1, 0, 2, 15},
				{0, 0, 3, 0}, {1, 0, 3, 15}, {0, 2, 4, 0}, {0, 0, 4, 15}};
		// Each expected list keeps the HP DVs whose bit 8, 4, 2 or 1 matches the parity of the
		// clicked Atk, Def, Spd or Spc DV; for example odd Def DV 15 leaves HP 4-7 and 12-15.
		List<List<Integer>> hpLeft = Arrays.asList(range(0, 7), range(8, 15),
				Arrays.asList(0, 1, 2, 3, 8, 9, 10, 11), Arrays.asList(4, 5, 6, 7, 12, 13, 14, 15),
				Arrays.asList(0, 1, 4, 5, 8, 9, 12, 13), Arrays.asList(2, 3, 6, 7, 10, 11, 14, 15),
				Arrays.asList(0, 2, 4, 6, 8, 10, 12, 14), Arrays.asList(1, 3, 5, 7, 9, 11, 13, 15));
		for (int i = 0; i < cases.length; i++) {
			start();
			click(button("8594"), 1);
			click(button("21b6"), cases[i][0]);
			click(button("-"), cases[i][1]);
			click(stat(cases[i][2], cases[i][3]), 1);
			assertEquals("case " + i, Arrays.asList(cases[i][3]), visible(cases[i][2]));
			assertEquals("case " + i, hpLeft.get(i), visible(0));
			assertOverviewMatchesPanel();
		}
	}

	@Test
	public void hpPrunesTheParitiesNoSurvivingHpDVAllows() throws Exception {
		List<Integer> even = Arrays.asList(0, 2, 4, 6, 8, 10, 12, 14);
		List<Integer> odd = Arrays.asList(1, 3, 5, 7, 9, 11, 13, 15);
		// At level 23 as Nidoking, 72 is given by HP DV 0 (0000) alone, and 79 by 14 (1110) and 15 (1111).
		int[] clicked = {0, 14};
		List<List<Integer>> hpLeft = Arrays.asList(Arrays.asList(0), Arrays.asList(14, 15));
		// HP 14 and 15 differ only in the lowest bit, so Spc keeps both parities while Atk, Def
		// and Spd must be odd; HP 0 alone forces every other column even.
		List<List<List<Integer>>> left = Arrays.asList(Arrays.asList(even, even, even, even),
				Arrays.asList(odd, odd, odd, range(0, 15)));
		for (int i = 0; i < clicked.length; i++) {
			start();
			click(button("8594"), 1);
			click(stat(0, clicked[i]), 1);
			assertEquals(hpLeft.get(i), visible(0));
			for (int column = 1; column < 5; column++) {
				assertEquals("HP " + clicked[i] + ", column " + column, left.get(i).get(column - 1), visible(column));
			}
			assertOverviewMatchesPanel();
		}
	}

	/**
	 * Each step checks one limit: level minus at 6, counter minus at 0, devolve at the first
	 * stage, level plus at 23 after the skip, and evolve at the last stage.
	 */
	@Test
	public void buttonsStopAtTheirLimits() throws Exception {
		start();
		click(button("-"), 1);
		assertEquals("Level: 6", level());
		click(counterButton(0, "-"), 1);
		assertEquals("0", counter(0));
		click(button("21b6"), 1);
		assertEquals("nidoran.png", icon());
		assertEquals("21", stat(0, 0).getText());
		click(button("8594"), 1);
		click(button("+"), 1);
		assertEquals("Level: 23", level());
		click(button("Evolve"), 1);
		assertEquals("nidoking.png", icon());
		assertEquals("72", stat(0, 0).getText());
	}

	@Test
	public void resetMenuItemRestoresTheStartState() throws Exception {
		start();
		List<String> atStart = values();
		click(button("+"), 12);
		click(button("Evolve"), 1);
		click(counterButton(1, "+"), 2);
		click(stat(2, 0), 1);
		// Item 0 of the Options menu is Reset; it must undo level, stage, counter and pruning
		// together.
		onEdt(() -> frame.getJMenuBar().getMenu(0).getItem(0).doClick(0));
		assertEquals("Level: 6", level());
		assertEquals("nidoran.png", icon());
		assertEquals("0", counter(1));
		assertEquals(atStart, values());
		assertNothingRuledOut();
	}

	@Test
	public void internationalLayoutMenuItemSwapsPlusAndMinus() throws Exception {
		start();
		List<JButton> pluses = new ArrayList<JButton>(Arrays.asList(button("+")));
		List<JButton> minuses = new ArrayList<JButton>(Arrays.asList(button("-")));
		for (int counter = 0; counter < 4; counter++) {
			pluses.add(counterButton(counter, "+"));
			minuses.add(counterButton(counter, "-"));
		}
		for (boolean international : new boolean[] {false, true}) {
			// The item starts checked, so the first click turns the international layout off and
			// the second back on; plus must sit left of minus only when it is on.
			onEdt(() -> frame.getJMenuBar().getMenu(0).getItem(1).doClick(0));
			for (int i = 0; i < 5; i++) {
				assertEquals("button " + i, international, pluses.get(i).getX() < minuses.get(i).getX());
			}
		}
	}

	@Test
	public void clickingTheOverviewRulesOutADvByHand() throws Exception {
		start();
		JLabel atk3 = frame.dvLabels[1][3];
		// The overview label is clicked by dispatching the event straight to its mouse listener.
		onEdt(() -> atk3.dispatchEvent(new MouseEvent(atk3, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, 5, 5, 1, false)));
		assertEquals(Arrays.asList(3), red(1));
		assertFalse(stat(1, 3).isVisible());
		// Pruning another column afterwards must leave the hand-set red mark in place.
		click(stat(2, 0), 1);
		assertEquals(Arrays.asList(3), red(1));
	}
}
