// Stand-in for a repacked copy of commons-lang3: hands on to the real package.
package org.apache.commons.lang3.repacked;

public class StringUtils {
    public static boolean isNotEmpty(CharSequence cs) {
        return org.apache.commons.lang3.StringUtils.isNotEmpty(cs);
    }
}
