package maxicode;

import c4.d_2;
import c4.e_2;
import c4.h_2;
import c4.m_2;
import c4.o_2;
import c4.q_2;
import c4.r_2;
import c4.s_2;

import j4.b_2;

import java.util.Map;

import s4.c_2;

/**
 * This implementation can detect and decode a MaxiCode in an image.
 *
 */
public final class MaxiCodeReader implements o_2 {

  private static final s_2[] NO_POINTS = new s_2[0];

  private final c_2 detector = new c_2();

  /**
   * Decoding needs the PURE_BARCODE hint, so without hints this always fails.
   *
   * @throws m_2 since no hints are given
   */
  @Override
  public q_2 c(c4.c_2 image)
      throws m_2, d_2, h_2 {
    return b(image, null);
  }

  @Override
  public q_2 b(c4.c_2 image, Map<e_2,?> hints)
      throws m_2, d_2, h_2 {

    // Only pure, unrotated images are supported, so without the PURE_BARCODE hint the reader
    // refuses the image instead of searching for a code.
    if (hints == null || !hints.containsKey(e_2.PURE_BARCODE)) {
      throw m_2.a();
    }

    b_2 matrix = image.a();
    b_2 bits = sampleBitMatrix(matrix);
    j4.e_2 decoderResult = detector.b(bits, hints);

    q_2 result = new q_2(decoderResult.h(), decoderResult.e(),
        NO_POINTS, c4.a_2.MAXICODE);

    String ecLevel = decoderResult.b();
    if (ecLevel != null) {
      result.h(r_2.ERROR_CORRECTION_LEVEL, ecLevel);
    }

    return result;
  }

  /**
   * This method detects a code in a "pure" image -- that is, pure monochrome image
   * which contains only an unrotated, unskewed, image of a code, with some white border
   * around it. This is a specialized method that works exceptionally fast in this special
   * case.
   */
  private static b_2 sampleBitMatrix(b_2 image) throws m_2 {
    // Sampling is restricted to the black bounding box of the code
    int[] enclosingRectangle = image.h();
    // No bounding box means there is nothing to sample.
    if (enclosingRectangle == null) {
      throw m_2.a();
    }
    int left = enclosingRectangle[0];
    int top = enclosingRectangle[1];
    int width = enclosingRectangle[2];
    int height = enclosingRectangle[3];

    // Now just read off the Bits of the 30x33 grid
    b_2 bits = new b_2(30,
        33);
    // Each of the 30x33 cells is sampled once, at the centre of its share of the bounding box.
    for (int y = 0; y < 33; y++) {
      // Example: height 330 and y=0 give iy = top + (0 + 165) / 33 = top + 5, the middle of the
      // first row band.
      int iy = top + (y * height + height / 2) / 33;
      // Example: width 300 and x=0 give ix = left + 150 / 30 = left + 5 on even rows. On odd rows
      // the extra 150 moves it to left + 10.
      for (int x = 0; x < 30; x++) {
        // Odd rows are shifted by half a module
        int ix = left + (x * width + width / 2 + (y & 0x01) * width / 2)
            / 30;
        if (image.f(ix, iy)) {
          bits.o(x, y);
        }
      }
    }
    return bits;
  }

  @Override
  public void a() {
    // do nothing
  }

}
