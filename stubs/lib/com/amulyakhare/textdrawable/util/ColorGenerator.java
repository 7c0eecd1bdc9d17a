// Stand-in for the letter-placeholder library's colour generator, which no registry here serves:
// picks a fixed colour for each key.
package com.amulyakhare.textdrawable.util;

public class ColorGenerator {
    // The shared generator over a fixed list of material-like colours.
    public static final ColorGenerator MATERIAL = new ColorGenerator(new int[] {
            0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF7986CB, 0xFF4FC3F7,
            0xFF4DB6AC, 0xFF81C784, 0xFFFFB74D, 0xFFA1887F, 0xFF90A4AE});

    private final int[] colors;

    private ColorGenerator(int[] colors) {
        this.colors = colors;
    }

    // The colour for this key, always the same for equal keys.
    public int getColor(Object key) {
        // Null gives the first colour here; the library throws on null keys.
        int hash = key == null ? 0 : key.hashCode();
        return colors[Math.abs(hash % colors.length)];
    }
}
