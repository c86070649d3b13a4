/*
 * Tests for the missilevader game that drive it through its public fields, on-screen buttons, key
 * handler and the GameUgoki loop, then check the 9-row by 6-column grid gamen. As the assertions
 * read them, cells hold 1 for an invader, 3 for the gun, 4 for the gun's missile, 2 for an invader
 * missile, 5 for the UFO and 6 where a hit landed. Most tests create a GameUgoki without starting
 * it and call its step methods by hand, so each frame is deterministic. Two tests instead start
 * the real game thread or show the window and use a Robot, so they need a display and real time.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class missilevaderTest
{
    // createAndShowGUI と同じ順で組み立てる（表示はしない）
    static missilevader build()
    {
        missilevader game = new missilevader("missilevader");
        game.frame = game;
        game.gameninit();
        // The pane is built only after gameninit has filled gamen, which matches the game's own
        // start-up order; the first test checks that the labels then mirror the starting grid.
        game.addComponentsToPane(game.getContentPane());
        return game;
    }

    /**
     * Depth-first search through nested containers that returns the first JButton whose text
     * equals text, or null if there is none; text must not be null, since equals is called on it.
     */
    static JButton button(Container c, String text)
    {
        for ( Component k : c.getComponents() )
        {
            if ( k instanceof JButton && text.equals(((JButton) k).getText()) ) return (JButton) k;
            if ( k instanceof Container )
            {
                JButton b = button((Container) k, text);
                if ( b != null ) return b;
            }
        }
        return null;
    }

    // 2行目と4行目のInvaderが列 leftmost から3つ並び、ほかは空
    static boolean invadersAt(missilevader game, int leftmost)
    {
        // Only rows 2 and 4 are checked. For example, leftmost 1 wants columns 1 to 3 set to 1 and
        // columns 0, 4 and 5 set to 0.
        for ( int x=0 ; x<6 ; x++ )
        {
            int want = x >= leftmost && x < leftmost + 3 ? 1 : 0;
            if ( game.gamen[2][x] != want || game.gamen[4][x] != want ) return false;
        }
        return true;
    }

    @Test
    public void startShowsScoreGridInvadersGunAndButtons()
    {
        missilevader game = build();
        assertEquals("0", game.lblScore.getText());
        // 54 labels is 9 rows times 6 columns, and the label for cell (y, x) is component y*6+x.
        assertEquals(54, game.panel.getComponentCount());
        for ( int y=0 ; y<9 ; y++ )
        {
            for ( int x=0 ; x<6 ; x++ )
            {
                // The start grid has invaders in rows 2 and 4 at columns 1 to 3, the gun at the
                // bottom-left cell (8,0), and zero everywhere else.
                int want = (y == 2 || y == 4) && x >= 1 && x <= 3 ? 1 : (y == 8 && x == 0 ? 3 : 0);
                assertEquals(want, game.gamen[y][x]);
                Object icon = ((JLabel) game.panel.getComponent(y*6+x)).getIcon();
                // assertSame requires the game's own icon objects, and empty cells must have no
                // icon at all.
                assertSame(want == 1 ? game.iconInvader : want == 3 ? game.iconGun : null, icon);
            }
        }
        for ( String t : new String[] { "←", "▲", "→", "START" } ) assertNotNull(t, button(game.getContentPane(), t));
    }

    @Test
    public void startRunsTheLoopOnceAndInvadersComeBack() throws Exception
    {
        missilevader game = build();
        // Both invader rows are emptied, so invaders that show up during the wait below can only
        // come from the running loop refilling them.
        for ( int x=0 ; x<6 ; x++ ) { game.gamen[2][x] = 0; game.gamen[4][x] = 0; }
        // 盤面の組み直しはイベントスレッドで行う
        boolean[] offEdt = { false };
        game.panel.addContainerListener(new ContainerAdapter() {
            // The flag sits in a one-element array so the anonymous listener can set it; it turns
            // true if any label is added to the panel outside the event dispatch thread.
            public void componentAdded(ContainerEvent e) { offEdt[0] |= !SwingUtilities.isEventDispatchThread(); }
        });
        JButton start = button(game.getContentPane(), "START");
        start.doClick();
        Thread th = game.th;
        assertTrue(th.isAlive());
        assertFalse(start.isEnabled());
        // Sending the start command again while the thread runs must keep the same thread rather
        // than start a second one.
        game.actionPerformed(new ActionEvent(start, ActionEvent.ACTION_PERFORMED, "start"));
        assertSame(th, game.th);

        // 全滅の後、数秒で列1～3に戻る
        long end = System.currentTimeMillis() + 8000;
        while ( !invadersAt(game, 1) && System.currentTimeMillis() < end ) Thread.sleep(20);
        assertTrue(invadersAt(game, 1));
        assertFalse(offEdt[0]);
    }

    @Test
    public void arrowButtonsMoveTheGunWithinTheEdges()
    {
        missilevader game = build();
        JButton left = button(game.getContentPane(), "←");
        JButton right = button(game.getContentPane(), "→");
        left.doClick();
        assertEquals(0, game.iGunX);
        right.doClick();
        assertEquals(1, game.iGunX);
        assertEquals(0, game.gamen[8][0]);
        assertEquals(3, game.gamen[8][1]);
        // Six clicks from column 1 would reach column 7, but the gun stops at column 5.
        for ( int i=0 ; i<6 ; i++ ) right.doClick();
        assertEquals(5, game.iGunX);
        left.doClick();
        assertEquals(4, game.iGunX);
        assertEquals(3, game.gamen[8][4]);
        assertEquals(0, game.gamen[8][5]);
    }

    // ゲーム中は再描画が続き waitForIdle が長く待つので、少し待ってからイベントを流し切る
    static void settle(Robot robot) throws Exception
    {
        robot.delay(150);
        // invokeAndWait on an empty task returns only after every event queued before it has run,
        // so the asserts that follow see the effects of the input.
        SwingUtilities.invokeAndWait(() -> {});
    }

    static void click(Robot robot, JButton b) throws Exception
    {
        Point p = b.getLocationOnScreen();
        // The real mouse is pressed at the button's centre, so the window must be visible on
        // screen.
        robot.mouseMove(p.x + b.getWidth()/2, p.y + b.getHeight()/2);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        settle(robot);
    }

    static void key(Robot robot, int code) throws Exception
    {
        robot.keyPress(code);
        robot.keyRelease(code);
        settle(robot);
    }

    // 画面上のボタンを押した後もキーが効く
    @Test
    public void keysReachTheGameAfterTheButtonsAreClicked() throws Exception
    {
        missilevader game = build();
        // The window is shown here so the Robot can click it; key presses go to whichever
        // component has focus.
        game.setSize(500, 550);
        game.setVisible(true);
        Robot robot = new Robot();
        robot.waitForIdle();
        click(robot, button(game.getContentPane(), "START"));
        key(robot, KeyEvent.VK_RIGHT);
        key(robot, KeyEvent.VK_RIGHT);
        assertEquals(2, game.iGunX);
        click(robot, button(game.getContentPane(), "←"));
        assertEquals(1, game.iGunX);
        key(robot, KeyEvent.VK_RIGHT);
        assertEquals(2, game.iGunX);
        key(robot, KeyEvent.VK_LEFT);
        assertEquals(1, game.iGunX);
        // Space fires from the gun's column, and the gun stays where it is.
        key(robot, KeyEvent.VK_SPACE);
        assertEquals(1, game.iMyMissileX);
        assertEquals(1, game.iGunX);
        // Two presses from column 1 stop at column 0.
        for ( int i=0 ; i<2 ; i++ ) key(robot, KeyEvent.VK_LEFT);
        assertEquals(0, game.iGunX);
        for ( int i=0 ; i<6 ; i++ ) key(robot, KeyEvent.VK_RIGHT);
        assertEquals(5, game.iGunX);
        assertEquals(3, game.gamen[8][5]);
        assertEquals(0, game.gamen[8][4]);
        game.dispose();
    }

    @Test
    public void fireHitsAnInvaderForTwoAndPauses()
    {
        missilevader game = build();
        // The loop is never started as a thread; the test calls myMissileMove itself, one step at
        // a time.
        missilevader.GameUgoki loop = game.new GameUgoki();
        JButton right = button(game.getContentPane(), "→");
        JButton fire = button(game.getContentPane(), "▲");
        right.doClick();
        fire.doClick();
        assertTrue(game.bIsMyMissileMoving);
        loop.myMissileMove();
        // The missile is drawn directly above the gun, in the same column.
        assertEquals(4, game.gamen[6][1]);
        // 飛んでいる途中で撃ち直すと、前のmissileは消える
        loop.myMissileMove();
        loop.myMissileMove();
        assertEquals(4, game.gamen[5][1]);
        fire.doClick();
        // Firing again clears the old missile's cell.
        assertEquals(0, game.gamen[5][1]);
        while ( game.bIsMyMissileMoving ) loop.myMissileMove();
        // The hit invader's cell at (4,1) becomes 6, the score goes up by 2 and bIsHit starts the
        // pause.
        assertEquals(6, game.gamen[4][1]);
        assertEquals("2", game.lblScore.getText());
        assertTrue(game.bIsHit);

        // 一時停止中は撃てない
        KeyEvent space = new KeyEvent(game, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_SPACE, ' ');
        // During the pause the gun moves to column 2, yet neither space nor the fire button
        // launches a missile.
        right.doClick();
        game.keyReleased(space);
        fire.doClick();
        assertFalse(game.bIsMyMissileMoving);
        // Ten more steps end the pause and clear the cell that was hit.
        for ( int i=0 ; i<10 ; i++ ) loop.myMissileMove();
        assertFalse(game.bIsHit);
        assertEquals(0, game.gamen[4][1]);

        // Once the pause is over, space fires from the gun's new column 2, starting at row 7.
        game.keyReleased(space);
        assertTrue(game.bIsMyMissileMoving);
        assertEquals(2, game.iMyMissileX);
        assertEquals(7, game.iMyMissileY);
    }

    @Test
    public void fireHitsTheUfoForTwentyAndShootsDownAnInvaderMissile()
    {
        missilevader game = build();
        missilevader.GameUgoki loop = game.new GameUgoki();
        JButton fire = button(game.getContentPane(), "▲");
        // Three fresh invader missiles replace the list; only the first is made active, at (5,0)
        // in the gun's column.
        game.vInvaderMissile = new Vector();
        for ( int i=0 ; i<3 ; i++ ) game.vInvaderMissile.add(game.new invaderMissile());
        missilevader.invaderMissile shot = (missilevader.invaderMissile) game.vInvaderMissile.get(0);
        shot.bIsActive = true;
        shot.iX = 0;
        shot.iY = 5;
        game.gamen[5][0] = 2;
        fire.doClick();
        while ( game.bIsMyMissileMoving ) loop.myMissileMove();
        // The two missiles destroy each other: the cell is cleared and the shot is reset to iX -1,
        // with no score and no pause.
        assertEquals(0, game.gamen[5][0]);
        assertFalse(shot.bIsActive);
        assertEquals(-1, shot.iX);
        assertFalse(game.bIsHit);
        assertEquals("0", game.lblScore.getText());

        // A UFO is placed at the top-left, moving right. Hitting it scores 20, marks its cell 6
        // and stops the UFO.
        game.iUfoDirection = 1;
        game.gamen[0][0] = 5;
        fire.doClick();
        while ( game.bIsMyMissileMoving ) loop.myMissileMove();
        assertEquals(6, game.gamen[0][0]);
        assertEquals("20", game.lblScore.getText());
        assertEquals(0, game.iUfoDirection);
    }

    @Test
    public void invadersMarchAndTurnAtTheEdges()
    {
        missilevader game = build();
        missilevader.GameUgoki loop = game.new GameUgoki();
        // 右へ2歩、端で向きを変え、左へ3歩、端で向きを変える
        int[] leftmost = { 2, 3, 3, 2, 1, 0, 0, 1 };
        for ( int step=0 ; step<leftmost.length ; step++ )
        {
            loop.teki_ugoki();
            assertTrue("step " + step, invadersAt(game, leftmost[step]));
        }

        // 列の隙間にあるgunのmissileは動かず、Invaderは増えも消えもしない
        game.gamen[2][2] = 4;
        game.bIsMyMissileMoving = true;
        game.iMyMissileX = 2;
        game.iMyMissileY = 2;
        loop.teki_ugoki();
        assertArrayEquals(new int[] { 0, 0, 1, 0, 1, 0 }, game.gamen[2]);
        loop.myMissileMove();
        assertArrayEquals(new int[] { 0, 0, 1, 0, 1, 0 }, game.gamen[2]);
        assertEquals(4, game.gamen[1][2]);
    }

    @Test
    public void ufoEntersCrossesTheTopRowAndLeaves()
    {
        missilevader game = build();
        missilevader.GameUgoki loop = game.new GameUgoki();
        // The UFO may take many calls to appear, so up to 200 are tried. Direction 1 enters at
        // column 0 and moves right, direction 2 enters at column 5 and moves left, one column per
        // call.
        for ( int i=0 ; i<200 && game.iUfoDirection == 0 ; i++ ) loop.ufo_ugoki();
        int dir = game.iUfoDirection;
        assertTrue(dir == 1 || dir == 2);
        for ( int step=0 ; step<6 ; step++ )
        {
            int col = dir == 1 ? step : 5 - step;
            for ( int x=0 ; x<6 ; x++ ) assertEquals(x == col ? 5 : 0, game.gamen[0][x]);
            loop.ufo_ugoki();
        }
        for ( int x=0 ; x<6 ; x++ ) assertEquals(0, game.gamen[0][x]);
        // After the sixth move the UFO leaves the row and the direction is back to 0.
        assertEquals(0, game.iUfoDirection);
    }

    @Test
    public void invaderMissileFallsFromBelowAnInvaderAndStopsAtRowSeven()
    {
        missilevader game = build();
        missilevader.invaderMissile shot = game.new invaderMissile();
        // In the starting grid the shot appears at (5,1), the row just below the lower invaders.
        for ( int i=0 ; i<200 && !shot.bIsActive ; i++ ) shot.init();
        assertEquals(1, shot.iX);
        assertEquals(5, shot.iY);
        assertEquals(2, game.gamen[5][1]);
        shot.stepAction();
        shot.stepAction();
        assertEquals(2, game.gamen[7][1]);
        shot.stepAction();
        assertFalse(shot.bIsActive);
        assertEquals(0, game.gamen[7][1]);
        // Once the shot passes row 7 it is deactivated and its cell cleared; the gun at (8,0) is
        // left as it was.
        assertEquals(3, game.gamen[8][0]);

        // 4行目にInvaderがいなければ2行目から撃ち、4行目を飛ばす
        for ( int x=0 ; x<6 ; x++ ) game.gamen[4][x] = 0;
        for ( int i=0 ; i<200 && !shot.bIsActive ; i++ ) shot.init();
        // With row 4 empty, the shot starts at row 3, just below row 2, and its next step jumps to
        // row 5, leaving row 4 empty.
        assertEquals(3, shot.iY);
        shot.stepAction();
        assertEquals(5, shot.iY);
        assertEquals(0, game.gamen[4][1]);
        assertEquals(2, game.gamen[5][1]);
    }
}
