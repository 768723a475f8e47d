/*
 * Shows the end-of-level results: a title with the stage, the stats, a score total or bonus line,
 * and a back button mapped to action 47. When the level was won it records the score and saves.
 * Because the texts are built before recording, isNewRecord compares against the score that was
 * stored before this run.
 */
package com.jalrorel.sdk.android;

public class LevelResultScreen extends Screen {

    private void showStats() {
        String endGame = "";
        // Stage and level are shown counting from 1. stageNumber 0 and levelNumber 2 appear as
        // "1-3".
        if(!GameScreen.endlessMode) {
        	endGame = BitmapFont.localize("T_STAGE")+" "+(SceneManager.stageNumber+1)+"-"+(SceneManager.levelNumber+1)+"\n";
        }
        String titleText = endGame + BitmapFont.localize(won?"T_LEVELUP":"T_GAMEOVER");
        // statistics
        String statsText = BitmapFont.localize("T_STATSHOTS")+": "+GameStats.getKillCount()+"  "+BitmapFont.localize("T_STATCOMBO")+": "+GameStats.getBestStreak()+"\n"+BitmapFont.localize("T_STATCHAIN")+": "+GameStats.maxCombo+"  ";
		// Modes 1 and 4 show gold, dropped coins and time. The other modes show gold, then gems
		// when not in endless mode, then time.
		if(GameScreen.gameMode==1 ||
		   GameScreen.gameMode==4) {
        	statsText += BitmapFont.localize("T_STATCOINS")+": "+GameStats.getGoldEarned()+"\n"+BitmapFont.localize("T_STATDROPPED")+": "+GameStats.getCoins()+"  "+BitmapFont.localize("T_STATTIME")+": "+FrameTimer.formatGameTime()+"\n";
        } else {
        	statsText += BitmapFont.localize("T_STATCOINS")+": "+GameStats.getGoldEarned()+"\n";
        	if(!GameScreen.endlessMode) {
            	statsText += BitmapFont.localize("T_STATGEMS")+": "+GameStats.getSpecialCount()+"  ";
        	}
        	statsText += BitmapFont.localize("T_STATTIME")+": "+FrameTimer.formatGameTime()+"\n";
        }
        statsText += BitmapFont.localize("T_STATSCORE")+": "+GameStats.getScore()+" "+(isNewRecord()?BitmapFont.localize("T_NEWRECORD"):"")+"\n";
        String totalTxt = "";
        if(!GameScreen.endlessMode) {
	        int[] scores = null;
	        // Modes 0, 1 and 2 each have their own score table. For any other mode scores stays
	        // null and the sum stays 0. The sum covers the first 50 entries.
	        switch(GameScreen.gameMode) {
	        	case 0:
	        		scores = GameMain.instance.actionScores;
	        		break;
	        	case 1:
	        		scores = GameMain.instance.arcadeScores;
	        		break;
	        	case 2:
	        		scores = GameMain.instance.adventureScores;
	        		break;
	        }
	        int cSum = 0;
	        if(scores!=null) {
		        for(int i=0;i<50;i++) {
		        	cSum += scores[i];
		        }
	        }
        int cSum2 = 0;
            // For a new record, the level's stored score is replaced by the new score in the
            // total. With a sum of 5000, a stored 300 and a new 450, the total is 5150. The index
            // is stage*10 + level, so stage 1, level 3 is entry 13.
            if (isNewRecord()) {
                cSum2 = cSum - scores[SceneManager.stageNumber * 10 + SceneManager.levelNumber]
                        + GameStats.getScore();
            } else {
                cSum2 = cSum;
            }
            totalTxt = BitmapFont.localize("T_OVERALSCORES")+": "+cSum2;
        } else {
        	if(GameMain.instance.startLevel>0) {
        		// In endless mode the score is multiplied by startLevel + 1. With startLevel 2 and
        		// a score of 100, the line shows "3: 300" after the label.
        		totalTxt = BitmapFont.localize("T_BONUS_SCORE")+(GameMain.instance.startLevel+1)+": "+GameStats.getScore()*(GameMain.instance.startLevel+1);
        	}
        }
        
        ((ScrollingTextMesh) background.findById(2000)).setTextAndFont(titleText, 32 / 2, 0);
        ((ScrollingTextMesh) background.findById(4000)).setTextAndFont(statsText, 32 / 2, 1);
        ((ScrollingTextMesh) background.findById(3000)).setTextAndFont(totalTxt, 32 / 2, 0);
        
        // This has to come after the texts, or isNewRecord would compare the score against itself.
        if(won) {
        	GameMain.instance.recordScore(GameScreen.gameMode, SceneManager.stageNumber,SceneManager.levelNumber, GameStats.getScore(), FrameTimer.getGameSeconds());
        	GameMain.instance.save();
        }
    }

    /**
     * Modes 3 and 4 compare the score multiplied by startLevel + 1 with the saved survival stats.
     * A loss is never a record.
     */
    private boolean isNewRecord() {
        if(!won) {
            return false;
        }
        switch(GameScreen.gameMode) {
            case 1:
                return GameStats.getScore() > GameMain.instance.arcadeScores[SceneManager.stageNumber * 10+ SceneManager.levelNumber];
            case 2:
                return GameStats.getScore() > GameMain.instance.adventureScores[SceneManager.stageNumber * 10+ SceneManager.levelNumber];
            case 4:
            	return GameStats.getScore()*(GameMain.instance.startLevel+1) > ((StorageSession) GameMain.instance).getStat("arcade_survival");
            case 0:
                return GameStats.getScore() > GameMain.instance.actionScores[SceneManager.stageNumber * 10+ SceneManager.levelNumber];
            case 3:
            	return GameStats.getScore()*(GameMain.instance.startLevel+1) > ((StorageSession) GameMain.instance).getStat("action_survival");
            default:
                return false;
        }
    }

    private SceneNode background;

    public LevelResultScreen(boolean won) {
        // won has to be set before setupScreen, because showStats reads it.
        this.won = won;
        setupScreen();
    }

    private void setupScreen() {
        this.clearLayers();

        background = ResourceBank.sprite758.duplicate();
        background.setXY(0, 0);
        backLayer.addChild(background);
        showStats();

        backButton = ResourceBank.sprite744.duplicate();
        backButton.setXY(rightCornerX, rightCornerY);
        frontLayer.addChild(backButton);
        touchTargets.put((TouchQuad) backButton.findById(2000), 47);
    }

    @Override
    public void updateTransition() {
    	// transitionDirection 1 resets to 0, and -1 leaves the screen at once.
    	if ( transitionDirection == 1) {
            transitionDirection = 0;
        } else if (transitionDirection == -1) {
            // A direction of -1 goes straight back without any exit animation.
            ScreenManager.goBack();
        }
    }

    @Override
    public int getId() {
        return 2;
    }

    public boolean won;
}
