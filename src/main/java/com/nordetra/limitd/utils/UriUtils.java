package com.nordetra.limitd.utils;

public class UriUtils {
    /**
     * Joins two parts of a path with exactly one slash between them.
     */
    public static String combinePathParts(String first, String second) {
        // Only slashes at the join are trimmed. "a/" + "/b" and "a//" + "b" both give "a/b". An
        // empty first part gives "/b", and two empty parts give "/". Null parts throw.
        int end = first.length();
        while (end > 0 && first.charAt(end - 1) == '/') {
            end--;
        }
        int start = 0;
        while (start < second.length() && second.charAt(start) == '/') {
            start++;
        }
        return first.substring(0, end) + "/" + second.substring(start);
    }
}
