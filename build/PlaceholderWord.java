// Writes a placeholder drawable (an Android vector XML, as painterResource reads it) for a control whose only content
// is that drawable: one solid shape in the placeholder's own colour with its word in it. A dot or a square has the
// word knocked out of it (a hole: it keeps showing when the control tints the icon); a ring has it solid inside.
//   java build/PlaceholderWord.java dot|ring|square '#AARRGGBB' Word > src/main/resources/composeResources/.../x.xml
// The letters are the outlines of DejaVu Sans Condensed Bold (the system's bold sans where that font is missing).
import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.io.File;

public class PlaceholderWord {
    public static void main(String[] args) throws Exception {
        String shape = args[0], color = args[1], word = args[2];
        File ttf = new File("/usr/share/fonts/truetype/dejavu/DejaVuSansCondensed-Bold.ttf");
        Font font = ttf.isFile() ? Font.createFont(Font.TRUETYPE_FONT, ttf) : new Font(Font.SANS_SERIF, Font.BOLD, 1);
        font = font.deriveFont(100f);
        Shape text = font.createGlyphVector(new FontRenderContext(null, true, true), word).getOutline();
        // A long word is set narrower, so that its letters stay tall enough to read.
        double narrow = word.length() > 4 ? 0.82 : 1.0;
        text = AffineTransform.getScaleInstance(narrow, 1).createTransformedShape(text);
        Rectangle2D b = text.getBounds2D();
        // The word fills what the shape leaves inside (a circle's inscribed box, or the square less a margin), its
        // letters no taller than 10 of the 24 units.
        double s = switch (shape) {
            case "dot" -> 11.2 / Math.hypot(b.getWidth() / 2, b.getHeight() / 2);
            case "ring" -> 10.0 / Math.hypot(b.getWidth() / 2, b.getHeight() / 2);
            case "square" -> 21.0 / b.getWidth();
            default -> throw new IllegalArgumentException("shape: dot, ring or square");
        };
        s = Math.min(s, 10.0 / b.getHeight());
        AffineTransform at = AffineTransform.getTranslateInstance(12, 12);
        at.scale(s, s);
        at.translate(-b.getCenterX(), -b.getCenterY());
        String outline = switch (shape) {
            case "dot" -> "M12,0a12,12 0,1 1,0 24a12,12 0,1 1,0 -24z";
            case "ring" -> "M12,0a12,12 0,1 1,0 24a12,12 0,1 1,0 -24zM12,1.5a10.5,10.5 0,1 0,0 21a10.5,10.5 0,1 0,0 -21z";
            default -> "M0,0h24v24h-24z";
        };
        StringBuilder d = new StringBuilder(outline);
        double[] c = new double[6];
        for (PathIterator it = text.getPathIterator(at); !it.isDone(); it.next()) {
            int type = it.currentSegment(c);
            int n = switch (type) {
                case PathIterator.SEG_MOVETO -> { d.append('M'); yield 1; }
                case PathIterator.SEG_LINETO -> { d.append('L'); yield 1; }
                case PathIterator.SEG_QUADTO -> { d.append('Q'); yield 2; }
                case PathIterator.SEG_CUBICTO -> { d.append('C'); yield 3; }
                default -> { d.append('z'); yield 0; }
            };
            for (int i = 0; i < n * 2; i++) {
                if (i > 0) d.append(i % 2 == 1 ? ',' : ' ');
                d.append(String.format(java.util.Locale.ROOT, "%.2f", c[i]).replaceAll("\\.?0+$", ""));
            }
        }
        System.out.print("<vector xmlns:android=\"http://schemas.android.com/apk/res/android\"\n"
            + "    android:width=\"24dp\" android:height=\"24dp\"\n"
            + "    android:viewportWidth=\"24\" android:viewportHeight=\"24\">\n"
            + "    <!-- placeholder: " + word + " -->\n"
            + "    <path android:fillColor=\"" + color + "\" android:fillType=\"evenOdd\" android:pathData=\"" + d + "\"/>\n"
            + "</vector>\n");
    }
}
