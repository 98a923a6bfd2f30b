/*
 * Casts with every input left at the dialog's defaults and hands the result back through Host. The
 * second draw then renders the chart into a bitmap, which is compressed to PNG at quality 100.
 */
package My.MelteNex.O2017_SanYuanQiMen;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

// 启动示例（不是测试）：在宿主 Robolectric 中启动 main，首次绘制弹出排盘输入，按“排盘”，
// 把盘面画到 target/start.png，并打印分析文本。运行：mvn -B -q test -Dtest=Start
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void run() throws Exception {
		main m = Host.StartMain();
		Host.Draw(m);
		InputDlg in = Host.Next(m, InputDlg.class);
		Host.Click(in, R.id.BtoPai);
		Host.Back(m, in);
		Bitmap bmp = Host.Draw(m);
		// The path is relative, so the target directory must already exist in the working
		// directory.
		FileOutputStream out = new FileOutputStream("target/start.png");
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println(m.getTitle());
		System.out.println(main.m_txtShow.getText());
	}
}
