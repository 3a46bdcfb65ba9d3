// Stand-in for an ads-SDK internal (not served): starts an activity.
package q2;

import android.content.Context;
import android.content.Intent;

public class q1_2 {
    public static void n(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
