package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import server.ApiServer;

/**
 * The app's start in its host, Robolectric (README: `mvn -B test -Dtest=Start`). It starts the
 * API server stand-in on loopback and points the app at it, then does what the system does:
 * starts the LAUNCHER activity, runs the main looper, starts each activity the app asks for over
 * the one it stops (and when one closes, destroys it and resumes the one below), and
 * prints each screen that comes up (activity, visible texts) with a PNG under target/screens/.
 * Where a dialog asks the user, it answers with the button named by -Dstart.answer (default 同意).
 * -Dstart.taps lists what the user taps next, in order, each by its text or as #id or #id:n (the
 * n-th view with that id), in a showing dialog or popup first; each tap is made once it is on
 * screen, and the screen (and a showing popup) is printed after. An entry "=text" types the text
 * into the first box on screen instead; "=?" types the answer to the parental quiz shown.
 * The device is on WiFi, or on mobile data (Robolectric's default, 2G) with -Dstart.net=mobile.
 * As a phone, it has storage (16 GB, 8 GB free) and plays each sound it is handed (a second long).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private static ApiServer server;
    private int screens;
    private final List<ActivityController<? extends Activity>> shown = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer(new File("stubs/server"));
        System.setProperty("chantrecommend.api.baseUrl", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        if (!"mobile".equals(System.getProperty("start.net"))) {
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        }
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null), 4 << 20, 2 << 20, 2 << 20);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = open(launch);
        Dialog shownDialog = null;
        String[] taps = System.getProperty("start.taps", "").split(",");
        int tapped = 0;
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 10) * 1000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            // the main looper's clock moves with the real one
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog != shownDialog) {
                shownDialog = dialog;
                print(activity.getClass().getSimpleName() + " + dialog", dialog.getWindow().getDecorView());
                View answer = find(dialog.getWindow().getDecorView(), System.getProperty("start.answer", "同意"));
                if (answer != null) {
                    System.out.println("  [tap " + ((TextView) answer).getText() + "]");
                    answer.performClick();
                }
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                activity = open(next);
            } else if (activity.isFinishing() && shown.size() > 1) {
                // back to the screen below the one that closed
                shown.remove(shown.size() - 1).pause().stop().destroy();
                activity = shown.get(shown.size() - 1).restart().resume().get();
                print(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
            } else if (tapped < taps.length && !taps[tapped].isEmpty()) {
                boolean inDialog = dialog != null && dialog.isShowing();
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                View root = inDialog ? dialog.getWindow().getDecorView()
                        : popup != null && popup.isShowing() ? popup.getContentView() : activity.getWindow().getDecorView();
                if (taps[tapped].startsWith("=")) {
                    // typing: the text, or for "=?" the answer to the "a × b = ?" question on screen
                    EditText box = first(root, EditText.class);
                    if (box != null) {
                        String typed = taps[tapped++].substring(1);
                        if (typed.equals("?")) typed = answer(root);
                        System.out.println("  [type " + typed + "]");
                        box.setText(typed);
                    }
                    continue;
                }
                View target = find(root, taps[tapped]);
                if (target != null) {
                    System.out.println("  [tap " + taps[tapped++] + "]");
                    while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
                    target.performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    Dialog now = ShadowDialog.getLatestDialog();
                    if (now != null && now.isShowing()) {
                        shownDialog = now;
                        print(activity.getClass().getSimpleName() + " + dialog", now.getWindow().getDecorView());
                    } else {
                        print(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
                        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                        if (shown != null && shown.isShowing()) print(activity.getClass().getSimpleName() + " + popup", shown.getContentView());
                    }
                }
            }
        }
        print(activity.getClass().getSimpleName() + " at the end", activity.getWindow().getDecorView());
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!shown.isEmpty()) {
            // the screen below pauses and stops; one that has finished closes
            ActivityController<? extends Activity> below = shown.get(shown.size() - 1).pause().stop();
            if (below.get().isFinishing()) shown.remove(shown.size() - 1).destroy();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        Activity activity = controller.get();
        shown.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        print(type.getSimpleName(), activity.getWindow().getDecorView());
        return activity;
    }

    private void print(String title, View root) throws Exception {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== screen " + (++screens) + ": " + title + " " + texts);
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens/" + screens + "-" + title.replaceAll("\\W+", "_") + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String answer(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        for (String text : texts) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+) × (\\d+) = \\?").matcher(text);
            if (m.matches()) return String.valueOf(Integer.parseInt(m.group(1)) * Integer.parseInt(m.group(2)));
        }
        return "";
    }

    private static View find(View root, String what) {
        if (!what.startsWith("#")) return find(root, what, null, new int[]{1});
        String[] id = what.substring(1).split(":");
        return find(root, null, id[0], new int[]{id.length > 1 ? Integer.parseInt(id[1]) : 1});
    }

    private static View find(View view, String text, String idName, int[] nth) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (idName != null && view.getId() > 0 && idName.equals(idName(view)) && --nth[0] == 0) return view;
        if (text != null && view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, idName, nth);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
