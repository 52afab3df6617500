/*
 * Outcome of a launch: the path it was started from and the Request that was launched.
 * Builder(Response) copies an existing response so that fields such as the source path can be
 * replaced.
 */
package org.dalmemex.flight;

public final class Response {
  String srcPath;
  Request request;

  Response(Builder builder) {
    srcPath = builder.srcPath;
    this.request = builder.request;
  }

  public String sourcePath() {
    return srcPath;
  }

  public Request request() {
    return request;
  }

  /**
   * Reads through to the request, so a request must have been set.
   */
  public String launchPath() {
    return request.path();
  }

  public static final class Builder {
    private String srcPath;
    private Request request;


    public Builder() {
    }

    Builder(Response response) {
      this.srcPath = response.srcPath;
      this.request = response.request;
    }

    public Builder sourcePath(String path) {
      this.srcPath = path;
      return this;
    }

    public Builder request(Request request) {
      this.request = request;
      return this;
    }

    public Response build() {
      return new Response(this);
    }
  }
}
