/*
 * Holds 22 public static int fields with no methods. Each value can be read as ViewIds plus the
 * field name. The fields are not final, so any code can reassign them.
 */
package app.game;

/**
 * Android resource ID constants.
 */
public final class ViewIds
{
	public static int id7f0a0006 = 2131361798;
	public static int id7f0a000a = 2131361802;
	public static int id7f0a000b = 2131361803;
	public static int id7f0a000c = 2131361804;
	public static int id7f0a000d = 2131361805;
	public static int id7f0a0028 = 2131361832;
	public static int id7f0a0029 = 2131361833;
	public static int id7f0a002a = 2131361834;
	public static int id7f0a002f = 2131361839;
	public static int id7f0a0039 = 2131361849;
	public static int id7f0a003a = 2131361850;
	public static int id7f0a003c = 2131361852;
	public static int id7f0a003d = 2131361853;
	public static int id7f0a003e = 2131361854;
	public static int id7f0a0042 = 2131361858;
	public static int id7f0a004e = 2131361870;
	public static int id7f0a0050 = 2131361872;
	public static int id7f0a0051 = 2131361873;
	public static int id7f0a0059 = 2131361881;
	public static int id7f0a005a = 2131361882;
	public static int id7f0a005b = 2131361883;
	public static int id7f0a005d = 2131361885;
}
