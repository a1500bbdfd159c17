/*
 * Stand-in for the host platform: the context of the request a task runs in.
 */
package kd.bos.context;

public class RequestContext {
}
