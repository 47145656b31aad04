/*
 * Holds the package-scoped C2D_MESSAGE permission name as a string constant.
 */
package kr.co.zenderex.gg_1to50;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="kr.co.zenderex.gg_1to50.permission.C2D_MESSAGE";
    }
}
