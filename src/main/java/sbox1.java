/*
 * Draws a 256×256 difference table once, coloured by f(i^j)^f(i). Beside it, each column's cells
 * are regrouped into bars from the most to the least frequent colour. f combines dot, an inverted
 * nibble parity, with shift, a 4-bit feedback step.
 */
import processing.core.PApplet;

public class sbox1 extends PApplet {
      
      int[] colors;
      int[][] diff;
      int[][] colorcnt;
  
      public void setup() {
	noLoop();
	noStroke();
	size(1200, 600);
	colors[0] = color(0, 0, 255);
	colors[1] = color(0, 255, 0);
	colors[2] = color(255, 0, 0);
	colors[3] = color(0, 255, 255);
	colors[4] = color(255, 255, 0);
	colors[5] = color(255, 0, 255);
	colors[6] = color(128, 0, 255);
	colors[7] = color(0, 128, 255);
	colors[8] = color(128, 255, 0);
	colors[9] = color(0, 255, 128);
	colors[10] = color(128, 255, 128);
	colors[11] = color(128, 128, 255);
	colors[12] = color(255, 0, 128);
	colors[13] = color(255, 128, 0);
	colors[14] = color(255, 128, 128);
	colors[15] = color(128, 128, 128);
      }
      
      public void draw() {
	background(0);
	// Prints 16 successive shift states from 1, where 1 becomes 8 and 8 becomes 4.
	for (int i=1, j=0; j<16; j++) {
	  println("" + i);
	  i = shift(i);
	}
	for (int i=0; i<16; i++)
	  for (int j=0; j<64; j++)
	    colorcnt[i][j] = 0;
	// difference table: colour of f(i^j)^f(i), counted per column j
	for (int i=0; i<256; i++)
	  for (int j=0; j<256; j++) {
	    int h = f(i^j)^f(i);
	    diff[i][j] = h;
	    fill(colors[h]);
	    colorcnt[h][j]++;
	    rect(50+j*2, 50+i*2, 2, 2);
	  }
	// per column, stack the colour counts from most to least frequent
	for (int i=0; i<256; i++) {
	  int k = 0;
	  // Each pass picks the colour with the largest remaining count, taking the lowest index on
	  // ties because the test is strict, and stacks that many cells.
	  for (int j=0, boss; j<16; j++) {
	    boss = 0;
	    for (int ii=0; ii<16; ii++) {
	      if (colorcnt[ii][i] > colorcnt[boss][i])
		boss = ii;
	    }
	    fill(colors[boss]);
	    for (int ii=0; ii<colorcnt[boss][i]; ii++, k++)
	      rect(600+i*2, 50+k*2, 2, 2);
	    // Zeroing the winner lets the next pass find the runner-up.
	    colorcnt[boss][i]=0;
	  }
	}
      }
  
      // 8-bit input to 4-bit output: each output bit is a parity of the low nibble
      // masked by successive shifts of the high nibble
      public int f(int i) {
	int lo,hi,n;
	lo = i & 15;
	hi = i / 16;
	// hi is shifted between dots so each output bit uses a different mask.
	n =  8 * dot(hi,lo);
	hi = shift(hi);
	n += 4 * dot(hi,lo);
	hi = shift(hi);
	n += 2 * dot(hi,lo);
	hi = shift(hi);
	n += dot(hi,lo);
	return n;
      }
  
      public int dot(int hi,int lo) {
	int n;
	n = hi & lo;
	// n is at most 15, so n/8 is one bit; hi=3, lo=5 gives n=1 and returns 0.
	n = ( (n & 1) ^ ( (n / 2) & 1 ) ^ ( (n / 4) & 1 )) ^ (n / 8) ^ 1;
	return n;
      }
  
      public int shift(int hi) {
	int n;
	// Bits 3, 2, 1 move down one place; bit 3 becomes bit0 XOR bit1.
	n = ((hi / 8) & 1) * 4 + ((hi / 4) & 1) * 2 + ((hi / 2) & 1);
	n = n + ((hi & 1) ^ ((hi / 2) & 1)) * 8;
	return n;
      }


  static public void main(String args[]) {
    PApplet.main(new String[] { "sbox1" });
  }
  /**
   * Must run before setup fills colors.
   */
  private final void initialize() {
  	colors = new int [16];
  	diff = new int[256][256];
  	colorcnt = new int[16][256];
  }
  public sbox1() {
  	initialize();
  }
}
