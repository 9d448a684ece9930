/*
 * Argument check that builds its message only on failure, using a small %s substitution of its own
 * instead of String.format.
 */
package com.bridarix.impl.util;

public final class Preconditions {

    private Preconditions() {
    }

    /**
     * Throws IllegalArgumentException when expression is false. Each %s in the message is replaced
     * by the next argument; a %s left without an argument stays as it is.
     */
    public static void checkArgument(boolean expression, String message, Object... args) {
        if (!expression) {
            StringBuilder text = new StringBuilder();
            int start = 0;
            for (Object arg : args) {
                int at = message.indexOf("%s", start);
                if (at < 0) {
                    // Arguments beyond the last %s are dropped: message "a %s" with arguments x
                    // and y gives "a x".
                    break;
                }
                // "Expected tag %s but found %s" with Option and Opt gives "Expected tag Option
                // but found Opt".
                text.append(message, start, at).append(arg);
                start = at + 2;
            }
            throw new IllegalArgumentException(text.append(message.substring(start)).toString());
        }
    }

}
