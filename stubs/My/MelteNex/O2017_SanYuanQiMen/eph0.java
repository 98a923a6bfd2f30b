package My.MelteNex.O2017_SanYuanQiMen;

/**
 * 替代件（stubs/）：外部天文历算库中 obb_class 调用的 eph0.dt_T 的小型替代实现。
 * 力学时与世界时之差 ΔT：1900–2050 年按每十年的观测与外推值线性内插，范围外用长期抛物线公式。
 */
class eph0 {
	// 1900、1910 … 2050 年的 ΔT（秒）
	private static final double[] DT = {-2.7, 10.4, 21.2, 24.0, 24.3, 29.1, 33.2, 40.2, 50.5, 56.9, 63.8, 66.1, 69.4, 72.0, 75.0, 78.0};

	// t 为 J2000 起的天数，返回 ΔT（天）
	static double dt_T(double t) {
		double y = 2000 + t / 365.2425;
		double s;
		if (y >= 1900 && y < 2050) {
			int i = (int)((y - 1900) / 10);
			s = DT[i] + (DT[i + 1] - DT[i]) * (y - 1900 - i * 10) / 10;
		} else {
			double u = (y - 1820) / 100;
			s = -20 + 32 * u * u;
		}
		return s / 86400;
	}
}
