package maxicode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.maxicode.decoder.Decoder;

import java.util.Map;

/**
 * This implementation can detect and decode a MaxiCode in an image.
 *
 */
public final class MaxiCodeReader implements Reader {

  private static final ResultPoint[] NO_POINTS = new ResultPoint[0];

  private final Decoder decoder = new Decoder();

  /**
   * Decoding needs the PURE_BARCODE hint, so without hints this always fails.
   *
   * @throws NotFoundException since no hints are given
   */
  @Override
  public Result decode(BinaryBitmap image)
      throws NotFoundException, ChecksumException, FormatException {
    return decode(image, null);
  }

  @Override
  public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
      throws NotFoundException, ChecksumException, FormatException {

    // Only pure, unrotated images are supported, so without the PURE_BARCODE hint the reader
    // refuses the image instead of searching for a code.
    if (hints == null || !hints.containsKey(DecodeHintType.PURE_BARCODE)) {
      throw NotFoundException.getNotFoundInstance();
    }

    BitMatrix matrix = image.getBlackMatrix();
    BitMatrix bits = sampleBitMatrix(matrix);
    DecoderResult decoderResult = decoder.decode(bits, hints);

    Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(),
        NO_POINTS, BarcodeFormat.MAXICODE);

    String ecLevel = decoderResult.getECLevel();
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }

    return result;
  }

  /**
   * This method detects a code in a "pure" image -- that is, pure monochrome image
   * which contains only an unrotated, unskewed, image of a code, with some white border
   * around it. This is a specialized method that works exceptionally fast in this special
   * case.
   */
  private static BitMatrix sampleBitMatrix(BitMatrix image) throws NotFoundException {
    // Sampling is restricted to the black bounding box of the code
    int[] enclosingRectangle = image.getEnclosingRectangle();
    // No bounding box means there is nothing to sample.
    if (enclosingRectangle == null) {
      throw NotFoundException.getNotFoundInstance();
    }
    int left = enclosingRectangle[0];
    int top = enclosingRectangle[1];
    int width = enclosingRectangle[2];
    int height = enclosingRectangle[3];

    // Now just read off the Bits of the 30x33 grid
    BitMatrix bits = new BitMatrix(30,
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
        if (image.get(ix, iy)) {
          bits.set(x, y);
        }
      }
    }
    return bits;
  }

  @Override
  public void reset() {
    // do nothing
  }

}
