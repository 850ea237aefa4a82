// Stand-in for an unknown obfuscated helper of another library: j(url) is handed the update's
// download link when the update dialog pauses; what the original did with it is not known, so
// this only logs it.
package e.e.a.f;

import android.util.Log;

public final class d_2 {
    private static final d_2 INSTANCE = new d_2();

    public static d_2 g() {
        return INSTANCE;
    }

    public void j(String url) {
        Log.i("d_2", "j " + url);
    }
}
