// Stand-in for a renamed runtime helper that no registry serves: it prints the stack trace.
package com.google.a.a.a.a.a;

public final class a_2 {
    public static void u(Throwable throwable) {
        throwable.printStackTrace();
    }
}
