/*
 * Lists usernames with an optional action button on each row; pressing it passes the row position
 * to a registered OnKickListener, and the row at hostIndex shows the button disabled.
 */
package app.bingo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ben.game.bingo.R;

public final class PlayerListAdapter extends ArrayAdapter<String> {
    private final String[] items;
    private final int hostIndex;
    private final boolean btnVisible;
    private final int btnStrRes;

    private OnKickListener kickListener;

    /**
     * btnStrRes is a string resource id used as the button label; btnVisible decides whether the
     * button appears on any row at all.
     */
    public PlayerListAdapter(
            Context context, String[] unames, boolean btnVisible, int hostIndex, int btnStrRes) {
        super(context, R.layout.player_list);
        this.items = unames;
        this.btnVisible = btnVisible;
        this.hostIndex = hostIndex;
        this.btnStrRes = btnStrRes;
    }

    /**
     * Clicks are ignored while no listener has been set.
     */
    private void kick(int pos) {
        if (kickListener != null) {
            kickListener.onKick(pos);
        }
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public String getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override @NonNull
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        View v;
        if (convertView == null) {
            v = View.inflate(getContext(), R.layout.player_list, null);
        } else {
            v = convertView;
        }
        TextView textView = v.findViewById(R.id.uname);
        Button button = v.findViewById(R.id.kickbtn);
        button.setText(btnStrRes);
        if (btnVisible) {
            button.setVisibility(View.VISIBLE);
            // Reassigned on each bind so a recycled button reports the current position rather
            // than the one it was first bound to.
            button.setOnClickListener((vi) -> kick(position));
            button.setEnabled(position != hostIndex);
        } else {
            // GONE rather than INVISIBLE, so the row takes no space for the hidden button.
            button.setVisibility(View.GONE);
        }
        textView.setText(items[position]);
        return v;
    }

    public void setKickListener(OnKickListener kickListener) {
        this.kickListener = kickListener;
    }

    public interface OnKickListener {
        void onKick(int pos);
    }
}
