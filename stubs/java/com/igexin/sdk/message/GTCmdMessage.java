// Stand-in for the Getui push SDK's command receipt (push SDK not served by Maven).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
