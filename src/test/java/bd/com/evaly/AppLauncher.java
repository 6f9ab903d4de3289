package bd.com.evaly;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as the host would (MainActivity_ under Robolectric), waits for the home screen's
 * data from the stand-in, prints the texts it shows and saves a screenshot to target/home.png.
 * Run by the README's start command; its name keeps it out of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class AppLauncher extends AppTestBase {

    /**
     * Fixed screen qualifiers and native graphics give a real-pixel bitmap of a known size.
     */
    @Test
    public void launch() throws Exception {
        MainActivity_ activity = startMain();
        RecyclerView categories = activity.findViewById(R.id.recyclerView);
        RecyclerView brands = activity.findViewById(R.id.brandsRecyclerView);
        RecyclerView products = activity.findViewById(R.id.productsRecyclerView);
        // The brands list only needs an adapter; categories and products also need laid-out rows,
        // so the screenshot is not blank.
        waitFor(() -> categories.getAdapter() != null && brands.getAdapter() != null && products.getAdapter() != null
                && categories.getChildCount() > 0 && products.getChildCount() > 0);

        View decor = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Measured and laid out exactly to the display size, so the view tree fills the bitmap
        // drawn below.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);

        System.out.println("Home screen shows:");
        for (String text : screen(activity))
            System.out.println("  " + text);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target/ must already exist or the
        // write throws.
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot saved to target/home.png");
    }
}
