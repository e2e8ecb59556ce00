/*
 * As an uncaught-exception handler, it turns the throwable's stack trace into text and starts a
 * CrashReportTask to send it when the network is available. It then passes the exception to
 * whatever default handler was set when it was constructed, so the usual crash handling still
 * follows.
 */
package com.pelvavex.photosuit.util;

import android.app.Activity;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class CrashHandler
  implements Thread.UncaughtExceptionHandler
{
  private Thread.UncaughtExceptionHandler defaultHandler;
  private Activity activity;

  public CrashHandler(Activity activity)
  {
    this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    this.activity = activity;
  }

  @Override
  public final void uncaughtException(Thread thread, Throwable throwable)
  {
    Writer writer = new StringWriter();
    PrintWriter printWriter = new PrintWriter(writer);
    throwable.printStackTrace(printWriter);
    String stackTrace = writer.toString();
    printWriter.close();
    if (AppUtils.isNetworkAvailable(this.activity)) {
      new CrashReportTask(this.activity).execute(new String[] { stackTrace });
    }
    this.defaultHandler.uncaughtException(thread, throwable);
  }
}
