/*
 * Runs one dialogue turn. The message is normalised by the converter chain into an event and
 * placed on a session. The current state then runs against that session to give the next state,
 * and the tracker's JSON becomes the response. One shared instance holds a single session and
 * state, so the request id appears only in log and error text, and every caller shares that
 * conversation. A failure in either step returns an error result and resets the state to the
 * default.
 */
package com.torsazo.be.a.converter;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.dialogue.Event;
import com.torsazo.be.dm.result.ActionResult;
import com.torsazo.be.dm.state.DefaultState;
import com.torsazo.be.dm.state.FallbackState;
import com.torsazo.be.dm.state.State;
import com.torsazo.be.dm.state.StateFactory;
import com.torsazo.be.dm.util.ExceptionUtils;
import com.torsazo.be.dm.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogueManager {

  private static Logger logger = Logger.forTag(DialogueManager.class.getName());

  private static DialogueManager instance = new DialogueManager();

  private DialogSession context = null;
  private State state = null;

  public static DialogueManager getInstance() {
    return instance;
  }

  /**
   * Archives the current event if a session exists, then picks the fallback state for the
   * not_in_dialogue scene and the default state for any other value, including null.
   */
  public void resetState(String requestId, String scene) {
    try {
      if (context != null) {
        context.archiveEvent();
      }
      if ("not_in_dialogue".equals(scene)) {
        state = StateFactory.get(FallbackState.class);
      } else {
        state = StateFactory.get(DefaultState.class);
      }
      logger.debug("Reset state for user id: " + requestId + ", state after reset: " + state);
    } catch (Exception e) {
      logger.error("Reset failed for uid " + requestId + " cause: " + e.toString());
    }
  }

  /**
   * Creates the session lazily on first use and reuses it for every later request.
   */
  private DialogSession getContext(String requestId) {
    if (context == null) {
      context = new DialogSession();
    }
    return context;
  }

  private State getState(String requestId) {
    if (state == null) {
      state = StateFactory.get(DefaultState.class);
    }
    return state;
  }

  private void setState(String requestId, State newState) {
    state = newState;
  }

  private DialogSession updateContext(JSONObject message, String requestId) throws JSONException {
    logger.debug("Receiving input: " + message);
    DialogSession context = getContext(requestId);

    // If the chain returns null, or a result without a query field, the next line throws and
    // process answers with an error response.
    JSONObject nluResult = ConverterChain.getInstance().convert(message);
    Event event = new Event();
    event.name = nluResult.getString("query");
    event.json = nluResult;
    event.payload = message;
    context.curEvent = event;
    return context;
  }

  private JSONObject buildErrorResponse(String requestId, String msg, Exception e) {
    ActionResult actionResult = new ActionResult();
    actionResult.msg = msg;
    actionResult.status = "error";
    // If filling in the error details throws, the empty JSON object created below is returned
    // instead.
    JSONObject errorMsg = actionResult.errorMsg;

    JSONObject outputJson = new JSONObject();
    try {
      errorMsg.put("exception", e.toString());
      errorMsg.put("stack_trace", ExceptionUtils.stackTraceToString(e));
      outputJson = actionResult.toJson();
    } catch (Exception e2) {
      logger.error("Make error msg wrong: " + e2);
    }
    // Resetting after any failure means the next message starts from the default state rather than
    // from the state that failed.
    resetState(requestId, "default");
    return outputJson;
  }

  public JSONObject process(JSONObject inputMsg, String requestId) {
    JSONObject resultJson;
    State curState;
    DialogSession context;
    try {
      context = updateContext(inputMsg, requestId);
      curState = getState(requestId);
    } catch (Exception e) {
      logger.error("Get context wrong, cause: " + e);
      return buildErrorResponse(requestId,
          "Failed to get context or state for user: " + requestId, e);
    }

    try {
      // The state is replaced only after both the run and the tracker serialisation succeed. On
      // failure, the error path resets to the default state instead.
      State nextState = curState.run(context);
      resultJson = context.getTracker().toJson();
      logger.debug("Update state for user: " + requestId + " " + curState + " -> " + nextState);
      setState(requestId, nextState);
    } catch (Exception e) {
      logger.error("Failed to construct response, cause: " + e.toString());
      return buildErrorResponse(requestId,
          "Failed to get response next state: " + requestId, e);
    }
    return resultJson;
  }
}
