/*
 * Runs the app from its launcher screen inside a Robolectric test started from main. main stores
 * its arguments in a system property, runs Run through JUnitCore, prints any failure traces and
 * exits 0 or 1. Run starts the speech server, follows the first-run guide if it is shown, waits
 * for the home screen, prints its visible texts and saves a PNG. It then taps the mic, sends
 * audio, waits for a partial result, and taps again to stop. The outcome printed is the card text
 * and the class of the next screen, if one opens.
 */
package com.torsazo.car;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsazo.car.ui.activity.SlashActivity;
import com.torsazo.car.ui.activity.SpeechActivity;
import com.torsazo.car.ui.views.FadeTextView;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import speechserver.SpeechServer;

/**
 * Runs the app under Robolectric from its launcher activity, as a user starts it, with the speech
 * server stand-in answering: prints what the home screen shows, writes a screenshot, then taps the
 * mic, speaks and prints what the app does with the answer. Arguments: a file with the recognised
 * text, a file with the answer JSON, the screenshot path.
 */
public class Start {
  public static void main(String[] a) {
    // The run happens in Robolectric's sandbox, which loads this class again: the arguments go
    // through system properties.
    System.setProperty("start.args", String.join("\n", a));
    // Makes Robolectric instrument the Android jars itself instead of using preinstrumented ones.
    System.setProperty("robolectric.usePreinstrumentedJars", "false");
    Result result = new JUnitCore().run(Run.class);
    for (Failure failure : result.getFailures()) {
      System.out.println(failure.getTrace());
    }
    boolean ok = result.wasSuccessful();
    System.out.println(ok ? "OK" : "FAILED");
    // The exit status reports the result to whatever started the program: 0 on success and 1 on
    // failure.
    System.exit(ok ? 0 : 1);
  }

  @RunWith(RobolectricTestRunner.class)
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public static class Run {
    @Test
    public void run() throws Exception {
      // Arguments are joined and split on newlines, so an argument that contains a newline would
      // shift the ones after it.
      String[] args = System.getProperty("start.args").split("\n");
      // The recognised text is trimmed, while the answer JSON is passed on as read.
      String text = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8).trim();
      String answer = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8);
      SpeechServer server = new SpeechServer("speech.example", 55555, text, answer).startFor(120000);
      try {
        AppHost host = new AppHost();
        SlashActivity slash = host.launch(SlashActivity.class, new Intent(Intent.ACTION_MAIN));
        // The begin button is found only when the launcher shows the guide pages, which is how the
        // first-run branch is chosen.
        View begin = slash.findViewById(R.id.btn_begin);
        System.out.println("launcher: " + (begin != null ? "guide pages (first run)" : "splash"));
        host.advance(1000);
        // The guide's begin button is tapped only after the speech client reports a connection; if
        // that takes more than 15 s, the tap is skipped.
        if (begin != null && host.await(() -> com.torsazo.streaming.SpeechClient.getInstance().isConnected(), 15000)) {
          host.step();
          System.out.println("user taps the guide's begin button");
          begin.performClick();
          host.step();
        }
        // peek leaves the intent queued, so host.follow can still open the home screen from it.
        if (!host.await(() -> shadowOf(host.app).peekNextStartedActivity() != null, 15000)) {
          throw new AssertionError("the home screen did not open");
        }
        // The cast fails if the first screen to open is not SpeechActivity.
        SpeechActivity home = (SpeechActivity) host.follow();
        host.advance(100);
        System.out.println("home screen shows:");
        print(home.getWindow().getDecorView());
        screenshot(home, args[2]);
        System.out.println("screenshot: " + args[2]);

        System.out.println("user taps the mic and says: " + text);
        home.findViewById(R.id.wear_speech_mic).findViewById(R.id.speechicon).performClick();
        host.advance(651);
        host.speak(30, 1000);
        FadeTextView card = home.findViewById(R.id.mic_text);
        // Waits for card text ending in an ellipsis that is not the listening placeholder, which
        // means the recognised words are being shown.
        host.await(() -> card.getText() != null && card.getText().toString().endsWith("…")
            && !"正在倾听…".equals(card.getText().toString()), 10000);
        System.out.println("card: " + card.getText());
        // The second tap on the same mic icon stops listening, after which the app may open a
        // screen for the answer.
        home.findViewById(R.id.wear_speech_mic).findViewById(R.id.speechicon).performClick();
        host.await(() -> shadowOf(host.app).peekNextStartedActivity() != null, 10000);
        Intent next = shadowOf(host.app).peekNextStartedActivity();
        System.out.println("card: " + card.getText());
        System.out.println("app opens: " + (next == null ? "nothing" : next.getComponent().getClassName()));
        home.finish();
      } finally {
        // Runs even when an assertion fails, so the server never outlives the run.
        server.shutdown();
      }
    }

    private static void print(View v) {
      // A view that is not visible is skipped along with all of its children.
      if (v.getVisibility() != View.VISIBLE) {
        return;
      }
      // Any TextView subclass with text is printed, buttons included, in depth-first order.
      if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
        System.out.println("  " + ((TextView) v).getText());
      }
      if (v instanceof ViewGroup) {
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
          print(((ViewGroup) v).getChildAt(i));
        }
      }
    }

    private static void screenshot(Activity a, String path) throws Exception {
      View root = a.getWindow().getDecorView();
      // Sized from the decor view's laid-out size; createBitmap throws if either size is 0, and
      // the pixels are real only because Run uses native graphics mode.
      Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      try (FileOutputStream out = new FileOutputStream(path)) {
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
    }
  }
}
