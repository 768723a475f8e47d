/*
 * Reuses the help screen to show one game mode's name and score list on a single page. pageCount
 * is set to 0 before init, so no page indicators are created. The back button's touch quad is
 * mapped to action 9.
 */
package com.jalrorel.sdk.android;

public class GameModeStatsScreen extends HelpScreen {

	private String gameMode;
	private String[][] scores;
    
    public GameModeStatsScreen(String gameMode, String[][] scores) {
        this.gameMode = gameMode;
        this.scores = scores;
        pageCount = 0;
        init();
        refreshHelpText();
        touchTargets.put((TouchQuad) backButton.findById(2000), 9);
    }
    
    /**
     * A mode string that isn't in the list gives an empty title.
     */
    private String modeLabel(String mode) {
    	String result = "";
    	if (mode.equals("arcade")) {
    		result = BitmapFont.localize("T_ARCADEGAME"); 
    	} else if (mode.equals("adventure")) {
    		result = BitmapFont.localize("T_ADVENTUREGAME");
    	} else if (mode.equals("action")) {
    		result = BitmapFont.localize("T_ACTIONGAME"); 
    	} else if (mode.equals("arcade_survival")) {
    		result = BitmapFont.localize("T_ARCADESURVIVE");
    	} else if (mode.equals("action_survival")) {
    		result = BitmapFont.localize("T_ACTIONSURVIVE");
    	}
    	return result;
    }	
	
	/**
	 * Each row is read as rank, name and score. Rows whose score string is exactly "0" are left
	 * out. For example, {"1","AAA","1200"} becomes "1. AAA    1200" followed by a newline.
	 */
	private String formatScores(String[][] scores) {
		String result = "";
		for (int i=0; i<scores.length; i++) {
			if (!scores[i][2].equals("0")) {
				result += scores[i][0] + ". " + scores[i][1] + "    " + scores[i][2] + "\n";
			}
		}
		return result;
	}
	
	@Override
	public int getId() {
		return 17;
	}
	
	@Override
	public void refreshHelpText() {
		((ScrollingTextMesh)centerPage.findById(2000)).setTextAndFont(modeLabel(gameMode), 32/2, 0);
		((ScrollingTextMesh)centerPage.findById(3000)).setTextAndFont(formatScores(scores), 32/2, 0);
	}

}
