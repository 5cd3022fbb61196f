/*
 * Runs the Processing sketch once, capturing its console output, then checks its drawn pixels, its
 * printed text and its functions f, dot and shift. start must finish before any test reads the
 * shared sketch or buffer.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.BeforeClass;
import org.junit.Test;
import processing.core.PApplet;

public class sbox1Test {
  static sbox1 sketch = new sbox1();
  static ByteArrayOutputStream out = new ByteArrayOutputStream();

  @BeforeClass
  public static void start() throws Exception {
    PrintStream console = System.out;
    System.setOut(new PrintStream(out, true));
    // runSketch starts the sketch on its own thread, so the loop below polls frameCount and gives
    // up after about ten seconds.
    PApplet.runSketch(new String[] { "sbox1" }, sketch);
    // frame 0 runs setup, frame 1 the one draw
    for (int k = 0; k < 100 && sketch.frameCount < 2; k++)
      Thread.sleep(100);
    // The console is restored only after the draw, so the sketch's printing lands in the buffer.
    System.setOut(console);
  }

  @Test
  public void window() {
    int[] c = sketch.colors;
    // Each table cell is 2 pixels from (50,50); the loops sample every 15th row and 17th column.
    for (int i = 0; i < 256; i += 15)
      for (int j = 0; j < 256; j += 17)
        assertEquals(c[sketch.f(i ^ j) ^ sketch.f(i)], sketch.get(50 + 2 * j, 50 + 2 * i));
    for (int y = 0; y < 512; y++) {
      assertEquals(c[0], sketch.get(600, 50 + y));
      // The legend splits 512 pixels into 16 bands of 32, so y=100 must show c[3].
      assertEquals(c[y / 32], sketch.get(602, 50 + y));
    }
    assertEquals(0xFF000000, sketch.get(20, 300));
    assertEquals(0xFF000000, sketch.get(580, 300));
    assertEquals(0xFF000000, sketch.get(1150, 580));
  }

  @Test
  public void console() {
    // The string is shift iterated from 1 (1→8→4→2→9…), visiting all 15 nonzero values before
    // returning to 1.
    assertEquals("1 8 4 2 9 12 6 11 5 10 13 14 15 7 3 1", out.toString().trim().replaceAll("\\s+", " "));
  }

  @Test
  public void sboxRules() {
    assertEquals(15, sketch.f(0));
    assertEquals(7, sketch.f(17));
    for (int hi = 0; hi < 16; hi++) {
      for (int lo = 0; lo < 16; lo++)
        assertEquals(1 ^ Integer.bitCount(hi & lo) & 1, sketch.dot(hi, lo));
      assertEquals(hi >> 1 | ((hi ^ hi >> 1) & 1) << 3, sketch.shift(hi));
    }
    // Every nonzero input difference must give each of the 16 output differences exactly 16 times.
    for (int j = 1; j < 256; j++) {
      int[] count = new int[16];
      for (int i = 0; i < 256; i++)
        count[sketch.f(i ^ j) ^ sketch.f(i)]++;
      for (int h = 0; h < 16; h++)
        assertEquals(16, count[h]);
    }
  }
}
