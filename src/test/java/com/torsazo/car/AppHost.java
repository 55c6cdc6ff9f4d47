/*
 * Runs the app under Robolectric with the host's side played by test code. The microphone shadow
 * reads frames from the mic queue. The media shadow records each source it is given in played and
 * reports a length of mediaMs. SpeechService is built once and registered for binding. Activities
 * live in a stack that launch and follow keep in Android's lifecycle order. Time moves only
 * through step, advance and await, which run the paused main looper one task at a time and call
 * serveServices after each task, so start, bind and stop requests are answered as they arrive.
 * Build one per test, before the app starts.
 */
package com.torsazo.car;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.torsazo.streaming.SpeechService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of running the app under Robolectric, as Android would do it: the native speech
 * libraries, a microphone fed from a queue, media that plays for a set time, and SpeechService
 * created, started and bound when the app asks for it. The app's own classes do the rest.
 */
public final class AppHost {
  /** Frames of 320 samples the microphone reads; silence when empty. */
  public final BlockingQueue<short[]> mic = new LinkedBlockingQueue<short[]>();
  /** What the app's media players were given to play, in order. */
  public final List<String> played = new CopyOnWriteArrayList<String>();
  public final Application app = RuntimeEnvironment.getApplication();
  /**
   * Replaced by createSpeechService whenever the app stops the service, so read this field each
   * time rather than keeping the controller.
   */
  public ServiceController<SpeechService> speech;
  /** How long each clip plays, in ms. */
  public int mediaMs = 200;
  /**
   * The cast holds only in Robolectric's paused looper mode, which step and advance need to run
   * tasks one by one.
   */
  private final ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());

  public AppHost() {
    // Robolectric makes System.loadLibrary a no-op, so the host loads the native stand-ins.
    for (String lib : new String[] {"engine", "hotword", "segmenter", "speexwrapper"}) {
      Runtime.getRuntime().loadLibrary(lib);
    }
    ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
      @Override
      public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
        short[] frame = null;
        try {
          // The poll waits up to 20 ms, the length of one 320-sample frame at 16 kHz, so an empty
          // queue paces the reader instead of letting it spin.
          frame = mic.poll(20, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
          // Restores the interrupt flag; the read still returns a frame of silence.
          Thread.currentThread().interrupt();
        }
        // Zeroes the request first, so a missing or short frame leaves silence in the rest; for
        // example, a 160-sample frame in a 320-sample read leaves the last 160 samples at zero.
        Arrays.fill(data, offset, offset + size, (short) 0);
        if (frame != null) {
          System.arraycopy(frame, 0, data, offset, Math.min(size, frame.length));
        }
        // Always reports the full size read, so the recorder sees an unbroken stream even when the
        // queue is empty.
        return size;
      }
    });
    // Every prompt clip and synthesized text plays for mediaMs; an asset clip shows as its offset.
    DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
    ShadowMediaPlayer.setMediaInfoProvider(source -> {
      // Records the player's source; for an asset file descriptor, the transform above turns it
      // into "asset@" followed by its offset.
      played.add(ReflectionHelpers.<String>getField(source, "dataSource"));
      // A duration of mediaMs and no preparation delay, so each clip completes after mediaMs on
      // the app's clock.
      return new ShadowMediaPlayer.MediaInfo(mediaMs, 0);
    });
    // Built here, before any activity can call bindService, so the first bind already finds the
    // service.
    createSpeechService();
  }

  /** The phone's providers (media store, contacts): rows in the order of the caller's projection. */
  public static class Rows extends ContentProvider {
    /**
     * Static, so it is shared by every instance and every test; keyed by URI authority and never
     * cleared here.
     */
    public static final Map<String, Object[][]> tables = new HashMap<String, Object[][]>();

    @Override public boolean onCreate() { return true; }
    /**
     * Selection, arguments and sort order are ignored; every row of the authority's table is
     * returned.
     */
    @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
      // Columns come from the caller's projection, so each row must have exactly that many values
      // in that order, or MatrixCursor rejects the row.
      MatrixCursor cursor = new MatrixCursor(projection);
      // An authority with no table gives an empty cursor.
      for (Object[] row : tables.getOrDefault(uri.getAuthority(), new Object[0][])) {
        cursor.addRow(row);
      }
      return cursor;
    }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues v) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  /** The activities Android has started for the app, the top one last. */
  public final List<ActivityController<? extends Activity>> activities =
      new ArrayList<ActivityController<? extends Activity>>();

  /** Starts an activity as the launcher or another activity would. */
  public <T extends Activity> T launch(Class<T> cls, Intent intent) {
    ActivityController<? extends Activity> below =
        activities.isEmpty() ? null : activities.get(activities.size() - 1);
    if (below != null) {
      // Pauses the current top before the new activity is created, and stops it only after the new
      // one is up, as Android orders a launch.
      below.pause();
    }
    // setup takes the new activity through create, start, resume and visible.
    ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
    activities.add(controller);
    if (below != null) {
      below.stop();
      // An activity that finished itself before launching, such as a splash screen, is destroyed
      // and dropped from the stack once it is stopped.
      if (below.get().isFinishing()) {
        below.destroy();
        activities.remove(below);
      }
    }
    return controller.get();
  }

  /**
   * Reads the launch mode declared for the activity; an activity the package manager does not know
   * counts as not singleTop.
   */
  private boolean singleTop(Activity a) {
    try {
      return app.getPackageManager().getActivityInfo(a.getComponentName(), 0).launchMode
          == ActivityInfo.LAUNCH_SINGLE_TOP;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /** The activity on top. */
  public Activity top() {
    // Throws if no activity has been launched.
    return activities.get(activities.size() - 1).get();
  }

  /** Follows the activity the top one asked for, if any; returns it or null. */
  public Activity follow() {
    // Takes the intent off the queue, so a second call sees the next one.
    Intent next = shadowOf(app).getNextStartedActivity();
    if (next == null) {
      return null;
    }
    // A singleTop activity asked for with CLEAR_TOP comes to the top and gets the new intent.
    for (int i = activities.size() - 1; i >= 0; i--) {
      ActivityController<? extends Activity> c = activities.get(i);
      if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
          && c.get().getComponentName().equals(next.getComponent()) && singleTop(c.get())) {
        // Every activity above the match is paused, stopped and destroyed, top first.
        while (activities.size() > i + 1) {
          activities.remove(activities.size() - 1).pause().stop().destroy();
        }
        // Pause, then onNewIntent, then resume, the order Android uses to hand an intent to an
        // existing singleTop activity.
        c.pause().newIntent(next).resume();
        return c.get();
      }
    }
    try {
      // Otherwise starts a new instance by class name; the intent must name an explicit component.
      return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Queues a tone of the given number of 20 ms frames. */
  public void speak(int frames, int amplitude) {
    short[] frame = new short[320];
    for (int j = 0; j < frame.length; j++) {
      // Alternating +amplitude and -amplitude, for example 1000, -1000, 1000. An amplitude above
      // 32767 wraps in the short cast.
      frame[j] = (short) (j % 2 == 0 ? amplitude : -amplitude);
    }
    // The same array is queued frames times; sharing it is fine because the reader copies each
    // frame into its own buffer.
    mic.addAll(Collections.nCopies(frames, frame));
  }

  /** Runs the due main-looper tasks one by one, serving the app's service requests in between. */
  public void step() {
    // Serves requests first, so those made outside a looper task, for example from a click, are
    // answered before any task runs.
    serveServices();
    while (!looper.isIdle()) {
      looper.runOneTask();
      // Served after every task, so a service started or bound by one task is ready before the
      // next task runs.
      serveServices();
    }
  }

  /** Lets the given time pass on the app's clock, running what falls due. */
  public void advance(long ms) {
    // Moves in 10 ms steps and rounds up: advance(651) runs 66 steps, or 660 ms, and advance(0)
    // does nothing.
    for (long t = 0; t < ms; t += 10) {
      ShadowSystemClock.advanceBy(Duration.ofMillis(10));
      step();
    }
  }

  /** Steps the main looper until done, the app's clock running with real time as the speech threads' does. */
  public boolean await(BooleanSupplier done, long timeoutMs) {
    // Ties the app's clock to wall time: each pass advances it by the wall time since the last
    // pass, because the speech threads wait on real time.
    long last = System.currentTimeMillis();
    long end = last + timeoutMs;
    while (System.currentTimeMillis() < end) {
      long now = System.currentTimeMillis();
      ShadowSystemClock.advanceBy(Duration.ofMillis(now - last));
      last = now;
      step();
      // Checked after step, so a condition set by a task that just ran counts at once.
      if (done.getAsBoolean()) {
        return true;
      }
      try {
        // The short sleep gives the app's background threads time to run between passes.
        Thread.sleep(5);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
    return false;
  }

  /** SpeechService as Android runs it: created, bound, given each start command, destroyed on stop. */
  private void createSpeechService() {
    // Only created here; start commands come through serveServices. The binder from onBind is
    // registered for the component, so bindService connects to this instance.
    speech = Robolectric.buildService(SpeechService.class).create();
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName(app, SpeechService.class), speech.get().onBind(null));
  }

  /**
   * The number of bound connections at the last serveServices call, used to tell new bindings
   * apart from start requests.
   */
  private int bindings;

  private void serveServices() {
    // Robolectric lists a bound service among the started ones as well: the newest entries, one
    // per new binding, are bindings and get no start command.
    List<Intent> started = new ArrayList<Intent>();
    Intent intent;
    while ((intent = shadowOf(app).getNextStartedService()) != null) {
      started.add(intent);
    }
    int bound = shadowOf(app).getBoundServiceConnections().size();
    // Drops one trailing intent per new binding; for example, with three intents drained and bound
    // going from 1 to 2, the last is dropped and two are served as starts. When bindings fall,
    // every intent is kept.
    started = started.subList(0, Math.max(0, started.size() - Math.max(0, bound - bindings)));
    bindings = bound;
    for (Intent i : started) {
      // Intents for other services are drained and ignored.
      if (SpeechService.class.getName().equals(i.getComponent().getClassName())) {
        // Every start command is given flags 0 and start id 1.
        speech.get().onStartCommand(i, 0, 1);
      }
    }
    while ((intent = shadowOf(app).getNextStoppedService()) != null) {
      if (SpeechService.class.getName().equals(intent.getComponent().getClassName())) {
        // A stopped service is destroyed and replaced by a new instance, so any state kept in the
        // old one is lost.
        speech.destroy();
        createSpeechService();
      }
    }
  }
}
