// Shared by the ad network SDK stand-ins (stubs/com/bytedance/sdk/openadsdk, com/qq/e, com/kwad/sdk/api,
// com/baidu/mobads/sdk/api, com/beizi/fusion): what an ad network answers to a load, from the slot id that
// the ad server's config gave. An id starting with "nofill" gets no ad; "…@300" bids an eCPM of 300.
package adstandin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public final class AdFill {
    private AdFill() { }

    /** Callbacks come on the main looper, as the SDKs give them. */
    public static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public static boolean fills(String id) { return id != null && !id.startsWith("nofill"); }

    public static int ecpm(String id) {
        int at = id == null ? -1 : id.lastIndexOf('@');
        try { return at < 0 ? 0 : Integer.parseInt(id.substring(at + 1)); } catch (NumberFormatException e) { return 0; }
    }

    public static String title(String network, String id) { return network + "广告 " + id; }

    public static String imageUrl(String ad) { return "http://ads.example/mediatom/creative/" + Integer.toHexString(ad.hashCode()) + ".png"; }

    /** The plain ad view: its title as text. */
    public static TextView view(Context context, String title) {
        TextView view = new TextView(context);
        view.setText(title);
        return view;
    }

    /** Tells of the view's show once it is on screen and of each click on it. */
    public static void onShowAndClick(View view, Runnable show, Runnable click) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) { show.run(); }
            @Override public void onViewDetachedFromWindow(View v) { }
        });
        view.setOnClickListener(v -> click.run());
    }

    /** A full-screen ad: a dialog over the activity; shown, clicked and closed with it. */
    public static Dialog showFull(Activity activity, String title, Runnable shown, Runnable click, Runnable closed) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view(activity, title));
        dialog.findViewById(android.R.id.content).setOnClickListener(v -> click.run());
        dialog.setOnShowListener(d -> shown.run());
        dialog.setOnDismissListener(d -> closed.run());
        dialog.show();
        return dialog;
    }
}
