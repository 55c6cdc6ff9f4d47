/*
 * Replays head-unit events given on the command line through CarHeadUnitTest's helpers and prints
 * what the app sent back. main passes the arguments on as a system property, runs only Run.replay
 * under JUnitCore, prints failure traces and exits with 0 or 1. replay inherits setUp and tearDown
 * and connects a car that can navigate and call. It then handles each event, lets the looper run,
 * and prints the event followed by the requests it caused.
 */
package com.torsazo.car.ford;

import com.smartdevicelink.proxy.rpc.enums.AudioStreamingState;
import com.smartdevicelink.proxy.rpc.enums.ButtonName;
import com.smartdevicelink.proxy.rpc.enums.HMILevel;
import com.smartdevicelink.proxy.rpc.enums.SdlDisconnectedReason;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;

import searchserver.SearchServer;

/**
 * Starts the car side under Robolectric (the car's Bluetooth link, SdlService, the speech stack)
 * and plays the head unit's events given as arguments, printing every request the app sends the
 * car. The first argument is a file with the answer JSON the speech and search servers give; then
 * events: hmi:LEVEL:AUDIO:FIRSTRUN (e.g. hmi:HMI_FULL:AUDIBLE:true), button:51 or button:SEEKRIGHT,
 * command:2, voice:TEXT (button 51, the car's audio, the server hearing TEXT), close.
 */
public class CarStart {
  public static void main(String[] args) {
    System.setProperty("robolectric.usePreinstrumentedJars", "false");
    // Robolectric loads Run anew, so the arguments go over as a system property.
    System.setProperty("car.events", String.join("\n", args));
    // Only replay runs; the tests Run inherits are left out.
    Result result = new JUnitCore().run(Request.method(Run.class, "replay"));
    for (Failure failure : result.getFailures()) {
      System.out.println(failure.getTrace());
    }
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  public static class Run extends CarHeadUnitTest {
    @Test
    public void replay() throws Exception {
      // Arguments are joined and split on newlines, so a single argument cannot contain one.
      String[] args = System.getProperty("car.events").split("\n");
      // The same answer text feeds the search server and every Speech server built for a voice
      // event.
      String answer = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
      search = new SearchServer("search.example", 443, answer).trust();
      connect(true, true);
      player = Robolectric.buildService(MusicPlayerService.class).create();
      // Counts the requests already printed, so each event prints only the new ones.
      int shown = 0;
      for (int n = 1; n < args.length; n++) {
        // Splits at the first colon only, so a voice text or an hmi status keeps its own colons.
        String[] event = args[n].split(":", 2);
        if (event[0].equals("hmi")) {
          String[] status = event[1].split(":");
          car.hmiStatus(HMILevel.valueOf(status[0]), AudioStreamingState.valueOf(status[1]),
              Boolean.valueOf(status[2]));
        } else if (event[0].equals("button")) {
          // All-digit values are custom soft button IDs; anything else must be a ButtonName
          // constant such as SEEKRIGHT.
          boolean custom = event[1].matches("\\d+");
          car.buttonPress(custom ? ButtonName.CUSTOM_BUTTON : ButtonName.valueOf(event[1]),
              custom ? Integer.valueOf(event[1]) : null);
        } else if (event[0].equals("command")) {
          car.command(Integer.valueOf(event[1]), "MENU");
        } else if (event[0].equals("voice")) {
          // All Speech servers use the same port, so the previous one is shut down before the next
          // is built.
          if (server != null) {
            server.shutdown();
          }
          server = new Speech(event[1], answer);
          press(51);
          for (int chunk = 0; chunk < 10; chunk++) {
            car.audioChunk(new byte[640]);
          }
          // Only one frame is awaited before the end signal.
          await(() -> server.audioFrames.get() > 0);
          server.endOfSpeech();
        } else if (event[0].equals("close")) {
          car.closed("closed", new Exception(), SdlDisconnectedReason.TRANSPORT_ERROR);
        }
        // About one second of real time and 2.5 s of looper time per event, with no condition to
        // wait on.
        for (int wait = 0; wait < 10; wait++) {
          idle();
          Thread.sleep(100);
        }
        System.out.println("> " + args[n]);
        for (; shown < car.requests.size(); shown++) {
          System.out.println("  " + car.requests.get(shown));
        }
      }
    }
  }
}
