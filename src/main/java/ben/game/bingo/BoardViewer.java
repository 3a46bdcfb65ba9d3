/*
 * Rebuilds each player's bingo board from the flat extras of a VIEW intent and shows every board
 * in a list through PlayerBoardAdapter. The extras carry "size", "players", "hostPos", "unames",
 * and, for each player and row, a boolean array under "boardstate" and an int array under "value".
 * onCreate creates one empty board per player, then for every row and player calls getCrosses and
 * getVBArray to copy that row into the board.
 */
package ben.game.bingo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import bingo.game.logic.BingoBoard;

import app.bingo.LanguageHelper;
import app.bingo.PlayerBoardAdapter;

public final class BoardViewer extends AppCompatActivity {
    /**
     * The key is the prefix followed by the player index and then the row index, so player 1, row
     * 2 reads "boardstate12". If the array is missing, every cell in the row is set to false.
     */
    private final void getCrosses(Bundle bundle, int row, int player, int size, BingoBoard board) {
        boolean[] boolArray;
        StringBuilder sb = new StringBuilder();
        sb.append("boardstate");
        sb.append(player);
        sb.append(row);
        boolArray = bundle.getBooleanArray(sb.toString());
        for (int i = 0; i < size; i++) {
            Boolean[] boardStates = board.getBingo()[row];
            boolean crossed = false;
            if (boolArray == null ? false : boolArray[i]) {
                crossed = true;
            }
            boardStates[i] = crossed;
        }
    }

    /**
     * Uses the same key scheme with the "value" prefix; if the array is missing, the row keeps
     * whatever the new BingoBoard already held.
     */
    private final void getVBArray(Bundle bundle, int row, int player, int size, BingoBoard board) {
        int[] intArray;
        StringBuilder sb = new StringBuilder();
        sb.append("value");
        sb.append(player);
        sb.append(row);
        intArray = bundle.getIntArray(sb.toString());
        if (intArray != null) {
            for (int i = 0; i < size; i++) {
                board.getVirtualBorad()[row][i] = intArray[i];
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageHelper.setupLang(this);
        setContentView(R.layout.compare);
        View view = findViewById(R.id.list_view);
        ListView listView = (ListView) view;
        Intent intent = getIntent();
        // Only an intent with the VIEW action fills the list; for any other action the list stays
        // empty.
        if ("android.intent.action.VIEW".equals(intent != null ? intent.getAction() : null)) {
            Bundle extras = getIntent().getExtras();
            // getInt returns 0 for a missing key, so a missing size builds boards with no rows and
            // a missing player count builds none.
            Integer sizeExtra = extras != null ? Integer.valueOf(extras.getInt("size")) : null;
            int playerCount = extras.getInt("players");
            if (sizeExtra != null) {
                int size = sizeExtra.intValue();
                int hostPos = extras.getInt("hostPos");
                BingoBoard[] boards = new BingoBoard[playerCount];
                for (int i = 0; i < playerCount; i++) {
                    boards[i] = new BingoBoard(size);
                }
                String[] userNames = extras.getStringArray("unames");
                // Each call writes only its own row of one board, so the order of the two loops
                // does not change the result.
                for (int row = 0; row < size; row++) {
                    for (int player = 0; player < playerCount; player++) {
                        getCrosses(extras, row, player, size, boards[player]);
                        getVBArray(extras, row, player, size, boards[player]);
                    }
                }
                listView.setAdapter(new PlayerBoardAdapter(this, userNames, boards, hostPos));
            }
        }
    }
}
