/*
 * Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here: the members the app
 * calls. The login request asks the host for an account; the host (a test, a run) answers with the
 * profile JSON in the result Intent (see LoginManager).
 */
package com.facebook;

public class GraphResponse {
}
