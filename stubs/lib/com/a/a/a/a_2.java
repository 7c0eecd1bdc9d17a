// Stand-in for an obfuscated letter-placeholder library, which no registry here serves:
// picks a fixed colour for each key.
package com.a.a.a;

public class a_2 {
    // a: the shared picker over a fixed list of material-like colours.
    public static final a_2 a = new a_2(new int[] {
            0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF7986CB, 0xFF4FC3F7,
            0xFF4DB6AC, 0xFF81C784, 0xFFFFB74D, 0xFFA1887F, 0xFF90A4AE});

    private final int[] colors;

    private a_2(int[] colors) {
        this.colors = colors;
    }

    // a(Object): the colour for this key, always the same for equal keys.
    public int a(Object key) {
        int hash = key == null ? 0 : key.hashCode();
        return colors[Math.abs(hash % colors.length)];
    }
}
