/*
 * Backs a list with one row per username, each showing that player's board in a GameView that is
 * disabled. The row at hostIndex is labelled with the localized "you" string instead of its name.
 */
package app.bingo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ben.game.bingo.R;
import ben.game.bingo.engine.GameView;

import bingo.game.logic.BingoBoard;

public final class PlayerBoardAdapter extends ArrayAdapter<String> {
    private final String[] unames;
    private final BingoBoard[] logics;
    private final String you;
    private final int hostIndex;

    private PlayerListAdapter.OnKickListener kickListener;

    /**
     * unames and logics are matched by index, so logics needs at least as many entries as unames,
     * which alone sets the row count.
     */
    public PlayerBoardAdapter(
            Context context, String[] unames, BingoBoard[] logics, int hostIndex) {
        super(context, R.layout.player_list);
        this.unames = unames;
        this.logics = logics;
        this.hostIndex = hostIndex;

        you = context.getString(R.string.you);
    }

    @Override
    public int getCount() {
        return unames.length;
    }

    @Override
    public String getItem(int position) {
        return unames[position];
    }

    @Override @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View v;
        if (convertView == null) {
            v = View.inflate(getContext(), R.layout.board_list_view, null);
        } else {
            v = convertView;
        }
        TextView textView = v.findViewById(R.id.p_name);
        GameView gameView = v.findViewById(R.id.gameView);
        // Set on every bind, since a recycled row still holds the board of whatever position it
        // showed before.
        gameView.setupLogic(logics[position]);
        gameView.setEnabled(false);
        textView.setText(hostIndex == position ? you : unames[position]);
        return v;
    }
}
