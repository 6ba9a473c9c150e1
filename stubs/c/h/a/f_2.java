// Stand-in for the obfuscated notification-compat helper's action type; the app's action lists stay empty.
package c.h.a;

public class f_2 {
}
