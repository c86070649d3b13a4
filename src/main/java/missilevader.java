/*
 * A small invader-shooting game on a 9-row, 6-column grid of Swing labels, driven by the int grid
 * gamen, whose cell codes are listed below. The left, right and fire buttons and the arrow and
 * space keys move the gun along row 8 and fire, under the frame's lock. START launches GameUgoki,
 * which ticks every 200 ms: under the same lock it advances invader missiles, the UFO and the
 * invaders every fifth tick, and handles wipe-out and respawn. On the event thread it then moves
 * the player's missile and rebuilds the panel from the grid. gameninit must run before
 * addComponentsToPane, because it creates the icons and blank labels that method reads.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The frame is its own action and key listener, so every input path lands in synchronized methods
 * that share the game thread's lock.
 */
public class missilevader  extends JFrame implements ActionListener,KeyListener 
{
    /**
     * Stays null until START; the null check in actionPerformed keeps a second press from starting
     * another game thread.
     */
    public Thread th = null;
	
    public JPanel  panel;
    public JFrame frame;
    public JButton btnStart;
    public JLabel lblScore;
    
    /**
     * Raised by myMissileMove, 2 per invader and 20 per UFO, and shown in lblScore.
     */
    int iScore=0;
    
    
    // ゲーム画面上の物を定義する変数
    // ０：なにもなし
    // １：Invader
    // ２：Invaderのmissile
    // ３：gun
    // ４：gunのmissile
    // ５：ufo
    // ６：ヒット表示
	int gamen[][] = new int[9][6];

	// ラベル
	JLabel gamen_label[][] = new JLabel[9][6];

	// アイコン
	ImageIcon iconInvader;      // Invader
	ImageIcon iconInvaderMissile;      // Invaderのmissile
	ImageIcon iconGun;          // gun
	ImageIcon iconGunMissile;          // gunのmissile
	ImageIcon iconUfo;          // UFO
	ImageIcon iconHit;          // Hit

    /**
     * Gun column, 0 to 5; each move clears gamen[8][iGunX], changes it, then writes 3 at the new
     * column so the grid and this field agree.
     */
    int iGunX=0;
    

    boolean bIsMyMissileMoving=false;
    int iMyMissileX=0;
    int iMyMissileY=7;
    /**
     * Fractional row that lets the missile climb half a row per tick in rows 7 and 6; iMyMissileY
     * is its truncated value.
     */
    double dMyMissileY=7.0;
    
    /**
     * While set, the hit marker shows for iHitCnt ticks, firing is refused, and invaders, UFO and
     * invader missiles stand still.
     */
    boolean bIsHit=false;
    int iHitCnt;

    int iTekiDirection = 1; // 0:左、1:右
    /**
     * Nonzero after the formation is wiped out; counts down once per five-tick cycle until the
     * invaders are placed back.
     */
    int iTekiRebornWaitCnt=0;
    int iUfoDirection=0; // 0:無し、1:左から右、2:右から左

    /**
     * Filled with three reusable invaderMissile slots when the game thread starts, so at most
     * three invader missiles fly at once.
     */
    Vector vInvaderMissile;

    /**
     * Places six invaders in columns 1 to 3 of rows 2 and 4, and the gun at row 8, column 0 to
     * match iGunX = 0.
     */
    public void gameninit()
    {
    	// 初期化
    	gamen[2][1] = 1;
    	gamen[2][2] = 1;
    	gamen[2][3] = 1;

    	gamen[4][1] = 1;
    	gamen[4][2] = 1;
    	gamen[4][3] = 1;

    	gamen[8][0] = 3;
    	iTekiDirection = 1; // 0:左、1:右
    	
        int x,y;
        for ( y=0 ; y<9 ; y++ )
        {
        	for ( x=0 ; x<6 ; x++ )
        	{
        		gamen_label[y][x] = new JLabel();
        	}
        }

        // アイコン作成
        iconInvader = createImageIcon("invader.gif");
        iconInvaderMissile = createImageIcon("ivshot.gif");
        iconGun = createImageIcon("gun.gif");
        iconGunMissile = createImageIcon("gunshot.gif");
        iconUfo = createImageIcon("ufo.gif");
        iconHit = createImageIcon("crash.gif");


    }
    
    public missilevader(String title)
    {
        super(title);
        this.addKeyListener(this);
        this.setFocusable(true);
        // With focus traversal keys off, keys such as Tab reach this frame's key listener instead
        // of moving focus.
        this.setFocusTraversalKeysEnabled(false);
    }
    
    public void addComponentsToPane(Container pane) 
    { 
    	int x,y;
    	
        panel = new JPanel();
        panel.setLayout(new GridLayout(9, 6));
        
        for ( y=0 ; y<9 ; y++ )
        {
        	for ( x=0 ; x<6 ; x++ )
        	{
        		JLabel  lbl1;
        		// Before the game starts only invaders and the gun exist, so only codes 1 and 3
        		// need icons; other cells reuse the blank labels.
        		int i1 = gamen[y][x];
        		
        		if ( i1 == 1 )          lbl1 = new JLabel("", iconInvader,  JLabel.CENTER);
        		else if ( i1 == 3 )    lbl1 = new JLabel("", iconGun,      JLabel.CENTER);
                else lbl1 = gamen_label[y][x];
            
        		panel.add(lbl1);
        	}
        }

        // コントロールパネル作成
        JPanel panel2;

        panel2 = new JPanel();
        panel2.setLayout(new GridLayout(1, 6));
        
        // ボタン作成
        JButton buttonL  = new JButton("←");
        JButton buttonR = new JButton("→");
        JButton buttonUp    = new JButton("▲");
        btnStart = new JButton("START");

        buttonL.setActionCommand("left");
        buttonR.setActionCommand("right");
        buttonUp.setActionCommand("fire");
        btnStart.setActionCommand("start");

        buttonL.addActionListener(this);
        buttonR.addActionListener(this);
        buttonUp.addActionListener(this);
        btnStart.addActionListener(this);

        // ボタンはフォーカスを取らない（キーはフレームで受ける）
        buttonL.setFocusable(false);
        buttonR.setFocusable(false);
        buttonUp.setFocusable(false);
        btnStart.setFocusable(false);
        
        
        // The empty fillers in the first and fifth slots keep the three arrow buttons together in
        // the middle of the six-column row.
        panel2.add(new Label());    // 1番目ダミー表示 
        
        panel2.add(buttonL);
        panel2.add(buttonUp);
        panel2.add(buttonR);
        panel2.add(new JLabel());       // 5番目ダミー表示
        panel2.add(btnStart);
        
	
		// 得点表示のラベル
        lblScore = new JLabel("0", null, JLabel.CENTER);
        lblScore.setOpaque(true);
        lblScore.setForeground(Color.red);

        //Custom font for the label
        lblScore.setFont(new Font( "MS GOTHIC", Font.PLAIN, 48));
        pane.add(lblScore, BorderLayout.PAGE_START);

        pane.add(panel, BorderLayout.CENTER);

        pane.add(panel2, BorderLayout.PAGE_END);        
   }

    /** Returns an ImageIcon, or exits if the path was invalid. */
    protected ImageIcon createImageIcon(String path) 
    {
        // The name is resolved relative to this class on the classpath, so the GIFs must sit
        // beside the class; a missing one ends the program with status 1.
        URL imgURL = missilevader.class.getResource(path);
        if (imgURL != null) 
        {
            return new ImageIcon(imgURL);
        } 
        else 
        {
            System.err.println("Couldn't find file: " + path);
            System.exit(1);
            return null;
        }
    }


    /**
     * Holds the frame's lock, the same one the game thread takes for each tick, so a button move
     * or shot never interleaves with an invader or missile update.
     */
    public synchronized void actionPerformed(ActionEvent evt) {
    
        String strAction = evt.getActionCommand();
        
        if ( strAction != null && strAction.equals("start") )
        {
            	if ( th == null )
            	{
            		th = new GameUgoki();
            		th.start();
            	}
            	// Disabled after the first press; nothing re-enables it, so the game thread runs
            	// until the program exits.
            	btnStart.setEnabled(false);
        }
        else
        {
        if ( strAction != null && strAction.equals("left") )
        {
        	if ( iGunX > 0 )
        	{
        		gamen[8][iGunX]=0;
        		iGunX--;
        		gamen[8][iGunX]=3;
        	}
        }
        if ( strAction != null && strAction.equals("right") )
        {
        	if ( iGunX < 5 )
        	{
         		gamen[8][iGunX]=0;
         		iGunX++;
         		gamen[8][iGunX]=3;
        	}
        }
        if ( strAction != null && strAction.equals("fire") )
        {
        	// Ignored while the hit marker shows; otherwise any missile in flight is erased and a
        	// new one starts at row 7 in the gun's column, so one player missile exists at a time.
        	if ( !bIsHit )
        	{
        		// 飛んでいる前のmissileを消す
        		if ( bIsMyMissileMoving && gamen[iMyMissileY][iMyMissileX] == 4 ) gamen[iMyMissileY][iMyMissileX]=0;
        		bIsMyMissileMoving = true;
        		iMyMissileX=iGunX;
        		iMyMissileY=7;
        	    dMyMissileY=7.0;
        	}
        }
        }
    }
    
    
    public void keyPressed(KeyEvent evt) {

    }

    
    /**
     * Moves happen on release, so holding an arrow key moves the gun one column; the logic mirrors
     * the left, right and fire buttons.
     */
    public synchronized void keyReleased(KeyEvent evt) 
    {
    	if ( evt.getKeyCode() == KeyEvent.VK_RIGHT )
    	{
        	if ( iGunX < 5 )
        	{
         		gamen[8][iGunX]=0;
         		iGunX++;
         		gamen[8][iGunX]=3;
        	}
    	}
    	else if ( evt.getKeyCode() == KeyEvent.VK_LEFT )
    	{
        	if ( iGunX > 0 )
        	{
        		gamen[8][iGunX]=0;
        		iGunX--;
        		gamen[8][iGunX]=3;
        	}
    	}
    	else if ( evt.getKeyCode() == KeyEvent.VK_DOWN )
    	{
    	}
    	else if ( evt.getKeyCode() == KeyEvent.VK_UP )
    	{
    	}
    	else if ( evt.getKeyCode() == KeyEvent.VK_SPACE )
    	{
        	if ( !bIsHit )
        	{
        		// 飛んでいる前のmissileを消す
        		if ( bIsMyMissileMoving && gamen[iMyMissileY][iMyMissileX] == 4 ) gamen[iMyMissileY][iMyMissileX]=0;
        		bIsMyMissileMoving = true;
        		iMyMissileX=iGunX;
        		iMyMissileY=7;
        	    dMyMissileY=7.0;
        	}
    	}
    }
    
    public void keyTyped(KeyEvent e) {
    }

    
    /**
     * The player missile moves and the screen redraws every tick. Invader missiles, the UFO and
     * the invaders move only on every fifth tick, about once a second, and the wipe-out and
     * respawn checks run then too.
     */
    class GameUgoki extends Thread
    {
		public void run()
		{
			int		cnt;
			
            vInvaderMissile = new Vector();
            invaderMissile wk;
            
            wk = new invaderMissile();
            vInvaderMissile.add(wk);
            wk = new invaderMissile();
            vInvaderMissile.add(wk);
            wk = new invaderMissile();
            vInvaderMissile.add(wk);
            
            cnt=0;
            
			while ( true )
			{
				try 
				{
					Thread.sleep(200);
				} catch (InterruptedException e) {}
				
				// ボタン・キーの処理と重ならないように動かす
				synchronized ( missilevader.this )
				{
				if ( ++cnt >= 5 )
				{
					cnt= 0;
					if ( !bIsHit )
					{
						// Each slot either advances its missile or, if idle, gets a chance to
						// launch one.
						for ( int i2=0; i2<3 ; i2++ )
						{
						    wk = (invaderMissile) vInvaderMissile.get(i2);
						    if ( wk.bIsActive ) wk.stepAction();
						    else wk.init();
						}
						
						ufo_ugoki();
						// The invaders stay frozen while the respawn countdown runs; the UFO keeps
						// flying.
						if ( iTekiRebornWaitCnt == 0 ) teki_ugoki();
					}
    

    // 敵全滅チェック
    if ( iTekiRebornWaitCnt == 0 )
    {
    	int iTekiCnt=0;
    	
    	 for ( int x=0 ; x<6 ; x++ )
    	 {
    		 if ( gamen[2][x] == 1 ) iTekiCnt++;
    		 if ( gamen[4][x] == 1 ) iTekiCnt++;
    	 }
    	 if ( iTekiCnt == 0 )
    	 {
    		 // The rest of this tick, redraw included, is skipped. On the next three five-tick
    		 // cycles the count drops to 2, 1 and 0, and at 0 the original six invaders are
    		 // written back, about three seconds later.
    		 iTekiRebornWaitCnt = 3;
    		 continue;
    	 }
    }
    
    // 敵復帰チェック
    if ( iTekiRebornWaitCnt > 0 )
    {
    	iTekiRebornWaitCnt--;
    	if ( iTekiRebornWaitCnt == 0 )
    	{
    		gamen[2][1] = 1;
    		gamen[2][2] = 1;
    		gamen[2][3] = 1;
    		gamen[4][1] = 1;
    		gamen[4][2] = 1;
    		gamen[4][3] = 1;
		}
    }
				}
				}
    // Myの攻撃効果時間と再表示は、画面を扱うイベントスレッドで行う
    try
    {
    	// Button and key events also arrive on the Swing event thread, so myMissileMove and the
    	// redraw can't overlap them. invokeAndWait blocks this thread until the frame is redrawn,
    	// and any failure is rethrown, ending the thread.
    	SwingUtilities.invokeAndWait(new Runnable()
    	{
    		public void run()
    		{
    myMissileMove();


    gamen_redraw();
    		}
    	});
    } catch (Exception e) { throw new RuntimeException(e); }
		}
        }
    		
    // =============================================
    // ゲーム画面再表示
    // =============================================
        public void gamen_redraw()
        {
        	// GridLayout places children in add order, so the whole panel is rebuilt row by row;
        	// revalidate and repaint are then needed for the new children to be laid out and
        	// shown.
        	panel.removeAll();
        	
          int i1, i2;
          for ( i1=0 ; i1<9 ; i1++ )
          {
          	for ( i2=0 ; i2<6 ; i2++ )
          	{
          		JLabel  lbl1;
          		int i11 = gamen[i1][i2];

          		// Non-empty cells get a fresh label each redraw; empty cells reuse the label made
          		// for that position in gameninit.
          		if ( i11 == 1 ) lbl1 = new JLabel("", iconInvader, JLabel.CENTER);
          		else if ( i11 == 2 ) lbl1 = new JLabel("", iconInvaderMissile, JLabel.CENTER);
          		else if ( i11 == 3 ) lbl1 = new JLabel("", iconGun,         JLabel.CENTER);
          		else if ( i11 == 4 ) lbl1 = new JLabel("", iconGunMissile,         JLabel.CENTER);
          		else if ( i11 == 5 ) lbl1 = new JLabel("", iconUfo,         JLabel.CENTER);
                  else if ( i11 == 6 ) lbl1 = new JLabel("", iconHit,         JLabel.CENTER);
          		else lbl1 = gamen_label[i1][i2];

          		panel.add(lbl1);
          	}
          }		
        								
          panel.revalidate();
        	panel.repaint();		
		}

    // =============================================
    // ミサイル移動
    // =============================================
    	public void myMissileMove()
    	{
// The marker lasts 10 ticks, two seconds at 200 ms, and the missile does not move meanwhile; at 0
// the marker cell is cleared.
if ( bIsHit )
{
	iHitCnt--;
	if ( iHitCnt <= 0 )
	{
		bIsHit = false;

		gamen[iMyMissileY][iMyMissileX]=0;
		
	}
	return;
} // if ( bIsHit )
if ( bIsMyMissileMoving )
{
	// 自分の表示だけを消す（Invaderなどが入ってきたセルは消さない）
	if ( gamen[iMyMissileY][iMyMissileX] == 4 ) gamen[iMyMissileY][iMyMissileX]=0;

	// gunの近くでは半分の速さで進む
	if ( iMyMissileY == 7 || iMyMissileY == 6 )
	{
		// Path after firing: 7.0 → 6.5 (row 6) → 6.0 (row 6) → 5.5 (row 5), then whole steps to 4,
		// 3, 2, 1, 0, −1. Row 7 is never shown, and the missile spends two ticks in row 6.
		dMyMissileY -= 0.5;
		iMyMissileY = (int) dMyMissileY;

	}
	else
	{
		iMyMissileY--;
		dMyMissileY--;
	}
	// 画面外に出た場合
	if ( iMyMissileY < 0 )
	{
		bIsMyMissileMoving = false;
	}
	else if ( gamen[iMyMissileY][iMyMissileX] == 2 )
	{
		// 当たったので消える
		gamen[iMyMissileY][iMyMissileX]=0;
		
		// Meeting an invader missile destroys both; the matching slot gets coordinates −1 so
		// stepAction will not touch the grid through it.
		bIsMyMissileMoving = false;
		
		// 当たったinvaderMissileを消す
		int i;
		invaderMissile wk;
		// The active invader missile in the hit cell is removed.
		for ( i=0; i<3 ; i++ )
		{
		    wk = (invaderMissile) vInvaderMissile.get(i);
		    if ( wk.bIsActive && wk.iX == iMyMissileX && wk.iY == iMyMissileY )
		    {
		        wk.bIsActive=false;
		        wk.iX=-1;
		        wk.iY=-1;
		    	break;
		    }
		}
		
	}
	// InvaderかUFOに当たった
	else if ( gamen[iMyMissileY][iMyMissileX] == 1 || gamen[iMyMissileY][iMyMissileX] == 5 )
	{
		if ( gamen[iMyMissileY][iMyMissileX] == 5 )
		{
			// Clearing the direction makes ufo_ugoki try a fresh random launch on its next call.
			iUfoDirection = 0;
			iScore += 20;
		}
		else
		{
			iScore += 2;
		}
		lblScore.setText(Integer.toString(iScore));
		
		// The marker stays put because invaders and the UFO do not move while bIsHit is set.
		gamen[iMyMissileY][iMyMissileX]=6;	//ヒット
		
		bIsMyMissileMoving = false;
	    bIsHit = true;
	    iHitCnt=10;	
	}
	else
	{
		gamen[iMyMissileY][iMyMissileX]=4;
	}
} // if ( bIsMyMissileMoving )
    	}

    // =============================================
    // 敵移動
    // =============================================
public void teki_ugoki()
{
	
// Both rows move as one block, and the edge test looks only at row 2. Reaching a wall flips
// direction without moving: from columns 1–3 heading right, the block goes to 2–4, then 3–5, then
// only turns, then back to 2–4.
if ( iTekiDirection == 1 )
{
	if ( gamen[2][5] == 1 )
	{
		iTekiDirection=0;
	}
	else
	{
		// The shift runs from the far end so each value moves exactly once. A cell holding the gun
		// missile (4) is not copied: the missile stays in its column and an empty cell moves on in
		// its place.
		if ( gamen[2][4] != 4 ) gamen[2][5] = gamen[2][4]; else gamen[2][5] = 0;
		if ( gamen[2][3] != 4 ) gamen[2][4] = gamen[2][3]; else gamen[2][4] = 0;
		if ( gamen[2][2] != 4 ) gamen[2][3] = gamen[2][2]; else gamen[2][3] = 0;
		if ( gamen[2][1] != 4 ) gamen[2][2] = gamen[2][1]; else gamen[2][2] = 0;
		if ( gamen[2][0] != 4 ) gamen[2][1] = gamen[2][0]; else gamen[2][1] = 0;
		// Column 0 is emptied because its old content has already moved to column 1.
		gamen[2][0] = 0;
		if ( gamen[4][4] != 4 ) gamen[4][5] = gamen[4][4]; else gamen[4][5] = 0;
		if ( gamen[4][3] != 4 ) gamen[4][4] = gamen[4][3]; else gamen[4][4] = 0;
		if ( gamen[4][2] != 4 ) gamen[4][3] = gamen[4][2]; else gamen[4][3] = 0;
		if ( gamen[4][1] != 4 ) gamen[4][2] = gamen[4][1]; else gamen[4][2] = 0;
		if ( gamen[4][0] != 4 ) gamen[4][1] = gamen[4][0]; else gamen[4][1] = 0;
		gamen[4][0] = 0;
	}
}
else if ( iTekiDirection == 0 )
{
	if ( gamen[2][0] == 1 )
	{
		iTekiDirection=1;
	}
	else
	{
		if ( gamen[2][1] != 4 ) gamen[2][0] = gamen[2][1]; else gamen[2][0] = 0;
		if ( gamen[2][2] != 4 ) gamen[2][1] = gamen[2][2]; else gamen[2][1] = 0;
		if ( gamen[2][3] != 4 ) gamen[2][2] = gamen[2][3]; else gamen[2][2] = 0;
		if ( gamen[2][4] != 4 ) gamen[2][3] = gamen[2][4]; else gamen[2][3] = 0;
		if ( gamen[2][5] != 4 ) gamen[2][4] = gamen[2][5]; else gamen[2][4] = 0;
		gamen[2][5] = 0;
		if ( gamen[4][1] != 4 ) gamen[4][0] = gamen[4][1]; else gamen[4][0] = 0;
		if ( gamen[4][2] != 4 ) gamen[4][1] = gamen[4][2]; else gamen[4][1] = 0;
		if ( gamen[4][3] != 4 ) gamen[4][2] = gamen[4][3]; else gamen[4][2] = 0;
		if ( gamen[4][4] != 4 ) gamen[4][3] = gamen[4][4]; else gamen[4][3] = 0;
		if ( gamen[4][5] != 4 ) gamen[4][4] = gamen[4][5]; else gamen[4][4] = 0;
		gamen[4][5] = 0;
	}
}
}

    // =============================================
    // UFO移動
    // =============================================
public void ufo_ugoki()
{
	
// With no UFO flying, each call draws 0, 1 or 2 with equal chance: 0 does nothing, 1 starts a UFO
// at the left end of row 0 heading right, 2 at the right end heading left.
if ( iUfoDirection == 0 )
{
	int i4 = (int) (Math.random() *3);
	if ( i4 == 0 ) return;
	else
	{
		iUfoDirection=i4;
		if ( iUfoDirection == 1 )
		{
			gamen[0][0] = 5;
		}
		if ( iUfoDirection == 2 )
		{
			gamen[0][5] = 5;
		}
	}
}
else if ( iUfoDirection == 1 )
{
	boolean bIsUfoFound = false;
	for ( int i1 = 0 ; i1<6 ; i1++ )
	{
		if  ( gamen[0][i1] == 5 )
		{
			bIsUfoFound=true;
			break;
		}
	}
	// A UFO missing from row 0, for example replaced by the hit marker, ends the flight.
	if ( bIsUfoFound )
	{
		// At the far column the UFO leaves the screen instead of moving.
		if ( gamen[0][5] == 5 )
		{
			iUfoDirection=0;
			gamen[0][5] = 0;
		}
		else
		{
			if ( gamen[0][4] != 4 ) gamen[0][5] = gamen[0][4]; else gamen[0][5] = 0;
			if ( gamen[0][3] != 4 ) gamen[0][4] = gamen[0][3]; else gamen[0][4] = 0;
			if ( gamen[0][2] != 4 ) gamen[0][3] = gamen[0][2]; else gamen[0][3] = 0;
			if ( gamen[0][1] != 4 ) gamen[0][2] = gamen[0][1]; else gamen[0][2] = 0;
			if ( gamen[0][0] != 4 ) gamen[0][1] = gamen[0][0]; else gamen[0][1] = 0;
			gamen[0][0] = 0;
		}
	}
	else
	{
		iUfoDirection=0;
	}
}
else if ( iUfoDirection == 2 )
{
	boolean bIsUfoFound = false;
	for ( int i1 = 0 ; i1<6 ; i1++ )
	{
		if  ( gamen[0][i1] == 5 )
		{
			bIsUfoFound=true;
			break;
		}
	}
	if ( bIsUfoFound )
	{
		if ( gamen[0][0] == 5 )
		{
			iUfoDirection=0;
			gamen[0][0] = 0;
		}
		else
		{
			if ( gamen[0][1] != 4 ) gamen[0][0] = gamen[0][1]; else gamen[0][0] = 0;
			if ( gamen[0][2] != 4 ) gamen[0][1] = gamen[0][2]; else gamen[0][1] = 0;
			if ( gamen[0][3] != 4 ) gamen[0][2] = gamen[0][3]; else gamen[0][2] = 0;
			if ( gamen[0][4] != 4 ) gamen[0][3] = gamen[0][4]; else gamen[0][3] = 0;
			if ( gamen[0][5] != 4 ) gamen[0][4] = gamen[0][5]; else gamen[0][4] = 0;
			gamen[0][5] = 0;
		}
	}
	else
	{
		iUfoDirection=0;
	}
}
}
		
    }
    
    /**
     * A reusable slot: init launches only while bIsActive is false, and stepAction clears it when
     * the missile leaves or collides.
     */
    class invaderMissile
    {
        public boolean bIsActive=false;
        public int iX;
        public int iY;
        
        public void init()
        {
        	// One call in three tries to launch; the other two leave the slot idle.
        	int i1 = (int) (Math.random()*3);
        	if ( i1 != 0 ) return;
        	
        	int i2;
        	int iResult=-1;
        	
        	// 一番手前から
        	for ( i2=0; i2<6 ; i2++ )
        	{
        		// Invaders in row 4 fire first, and the leftmost qualifying column wins. A column
        		// already holding an invader missile is skipped, so each column has at most one.
        		if ( gamen[4][i2] == 1 )
        		{
        			if ( gamen[3][i2] != 2 &&
        				 gamen[5][i2] != 2 &&
        					gamen[6][i2] != 2 &&
        					gamen[7][i2] != 2 &&
        					gamen[8][i2] != 2 )
        			{
        				iResult = i2;
        				break;
        			}
        		}
        	}
        	// 発見できた
        	if ( iResult >= 0 )
        	{
        		iX = iResult;
        		// A row-4 invader's missile starts in row 5 just below it; a row-2 invader's
        		// starts in row 3.
        		iY = 5;
        		gamen[iY][iX] = 2;
        		bIsActive = true;
        		return;
        	}
        	
        	// 一列目から
        	for ( i2=0; i2<6 ; i2++ )
        	{
        		if ( gamen[2][i2] == 1 )
        		{
        			if ( gamen[3][i2] != 2 &&
        				 gamen[5][i2] != 2 &&
        					gamen[6][i2] != 2 &&
        					gamen[7][i2] != 2 &&
        					gamen[8][i2] != 2 )
        			{
        				iResult = i2;
        				break;
        			}
        		}
        	}
        	// 発見できた
        	if ( iResult >= 0 )
        	{
        		iX = iResult;
        		iY = 3;
        		gamen[iY][iX] = 2;
        		bIsActive = true;
        		return;
        	}
        }
        
        public void stepAction()
        {
        	// A slot knocked out by the player's missile holds coordinates −1; this guard keeps
        	// the grid from being indexed with them.
        	if ( iY < 0 || iX < 0 ) return;
        	
        	gamen[iY][iX]=0;
        	
        	// A missile in row 7 is removed on its next step, so it never enters the gun's row 8.
        	if ( iY >= 7 )
        	{
        		bIsActive=false;
        		return;
        }
        	
        	// A missile from row 2 goes 3 → 5 (skipping 4) → 6 → 7, and is gone on the following
        	// step.
        	iY ++;
        	
    		// 4行目(Invaderの列)は飛ばす
    		if ( iY == 4 ) iY++;
    		
        	// gunのmissileに当たったら両方消える
        	if ( gamen[iY][iX] == 4 )
        	{
        		// Both missiles are erased and the player's flight ends; no points are scored.
        		gamen[iY][iX]=0;
        		bIsMyMissileMoving = false;
        		bIsActive=false;
        		return;
        	}
        	gamen[iY][iX]=2;
        }
        
    }

    /**
     * Create the GUI and show it.
     */
    private static void createAndShowGUI() 
    { 
        missilevader gui = new missilevader("missilevader"); 
        
        // frame is simply this same window.
        gui.frame = gui;

        //Specify what happens when the frame closes
 
        gui.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
 
        //Init gui
 
        gui.gameninit();
        
        gui.addComponentsToPane(gui.getContentPane());
 
        //Display the window.
        gui.setSize(500, 550);
        gui.setVisible(true);
    }
 
    public static void main(String[] args)
    {
        //Create and show this application's GUI
        createAndShowGUI();
    }
    
}
