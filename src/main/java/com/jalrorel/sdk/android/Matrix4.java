package com.jalrorel.sdk.android;

/** Static helpers for 4x4 float matrices stored as 16-element arrays. */
public class Matrix4 {
	
    /**
     * Entries 0, 5, 10 and 15 are 1 and the rest 0, so the result is the same whether the layout
     * is row-major or column-major.
     */
    private static final float[] IDENTITY = {1,0,0,0,
											 0,1,0,0,
											 0,0,1,0,
											 0,0,0,1};

	/** Writes into dest a rotation of angle degrees around the axis (yaw, pitch, roll), which is normalized first. */
	protected static void setRotation(float angle, float yaw, float pitch, float roll, float[] dest)	
	{
		// Scratch value; the angle parameter is also reused as scratch below.
		float temp;
		
		// axis is a shared static buffer, so this method must not run on two threads at once.
		axis[0]=yaw; axis[1]=pitch; axis[2]=roll;
		Matrices.normalize(axis);
		// The normalized axis is read back from Matrices.normalized, not from the argument.
		System.arraycopy(Matrices.normalized, 0, axis, 0, 3);
		
		// angle is in degrees. For example, 90 gives cosA 0, sinA 1 and dote 1.
		cosA=(float)Math.cos(Math.toRadians(angle));
		sinA=(float)Math.sin(Math.toRadians(angle));
		// With axis (0,0,1) and 90 degrees: dest[0]=0, dest[5]=0, dest[10]=1, dest[1]=1 and
		// dest[4]=-1.
		dote=1-cosA;
		
		dest[0] = cosA + axis[0]*axis[0]*dote;
		dest[5] = cosA + axis[1]*axis[1]*dote;
		dest[10] = cosA + axis[2]*axis[2]*dote;
		
		temp = axis[0]*axis[1]*dote;
		// After this line angle holds a sine term, not the input angle.
		angle = axis[2]*sinA;
		dest[1] = temp + angle;
		dest[4] = temp - angle;
		
		temp = axis[0]*axis[2]*dote;
		angle = axis[1]*sinA;
		dest[2] = temp - angle;
		dest[8] = temp + angle;
		
		temp = axis[1]*axis[2]*dote;
		angle = axis[0]*sinA;
		dest[6] = temp + angle;
		dest[9] = temp - angle;
		
		// Every slot of dest is written, so dest need not be initialized beforehand.
		dest[3] = 0;
		dest[7] = 0;
		dest[11] = 0;
		
		dest[12] = 0;
		dest[13] = 0;
		dest[14] = 0;
		dest[15] = 1;
	}
	
	// Scratch values and buffers shared by the methods below
    private static float cosA;
    private static float sinA;
	private static float dote;
	private static float determinant;
    /**
     * These scratch arrays are shared by all calls, so every method here must run on one thread at
     * a time.
     */
    private static float[] tmpMatrix = new float[16];
    private static float[] axis=new float[3];
    private static float[] tmpVector = new float[4];
    
    
	/** Assigns a matrix to identity matrix.
	 * @param m The matrix to set.
	 */
	protected static void setIdentity(float[] m) {
		System.arraycopy(IDENTITY, 0, m, 0, 16);
	}
	
	/** Gets the inverse of the given matrix and stores it into the result matrix.
	 * Note: doesn't check if the matrix is invertible or not.
	 * @param mat a 4x4 matrix in the format returned by {@link #setIdentity(float[])}.
	 * @param result result the inverted matrix, also in the format returned by {@link #setIdentity(float[])}.
	 */
	public static void invert(float[] mat, float[] result) {		
		// A zero determinant is not rejected; the float division below then yields Infinity or NaN
		// entries, not an exception.
		determinant = computeDeterminant(mat);

		// The adjugate goes into tmpMatrix first, so result may be the same array as mat: mat is
		// fully read before result is written.
		tmpMatrix[0] = mat[6] * mat[11] * mat[13] - mat[7] * mat[10] * mat[13] + mat[7] * mat[9] * mat[14] - mat[5] * mat[11] * mat[14] - mat[6] * mat[9] * mat[15] + mat[5] * mat[10] * mat[15];
		tmpMatrix[1] = mat[3] * mat[10] * mat[13] - mat[2] * mat[11] * mat[13] - mat[3] * mat[9] * mat[14] + mat[1] * mat[11] * mat[14] + mat[2] * mat[9] * mat[15] - mat[1] * mat[10] * mat[15];
		tmpMatrix[2] = mat[2] * mat[7] * mat[13] - mat[3] * mat[6] * mat[13] + mat[3] * mat[5] * mat[14] - mat[1] * mat[7] * mat[14] - mat[2] * mat[5] * mat[15] + mat[1] * mat[6] * mat[15];
		tmpMatrix[3] = mat[3] * mat[6] * mat[9] - mat[2] * mat[7] * mat[9] - mat[3] * mat[5] * mat[10] + mat[1] * mat[7] * mat[10] + mat[2] * mat[5] * mat[11] - mat[1] * mat[6] * mat[11];
		tmpMatrix[4] = mat[7] * mat[10] * mat[12] - mat[6] * mat[11] * mat[12] - mat[7] * mat[8] * mat[14] + mat[4] * mat[11] * mat[14] + mat[6] * mat[8] * mat[15] - mat[4] * mat[10] * mat[15];
		tmpMatrix[5] = mat[2] * mat[11] * mat[12] - mat[3] * mat[10] * mat[12] + mat[3] * mat[8] * mat[14] - mat[0] * mat[11] * mat[14] - mat[2] * mat[8] * mat[15] + mat[0] * mat[10] * mat[15];
		tmpMatrix[6] = mat[3] * mat[6] * mat[12] - mat[2] * mat[7] * mat[12] - mat[3] * mat[4] * mat[14] + mat[0] * mat[7] * mat[14] + mat[2] * mat[4] * mat[15] - mat[0] * mat[6] * mat[15];
		tmpMatrix[7] = mat[2] * mat[7] * mat[8] - mat[3] * mat[6] * mat[8] + mat[3] * mat[4] * mat[10] - mat[0] * mat[7] * mat[10] - mat[2] * mat[4] * mat[11] + mat[0] * mat[6] * mat[11];
		tmpMatrix[8] = mat[5] * mat[11] * mat[12] - mat[7] * mat[9] * mat[12] + mat[7] * mat[8] * mat[13] - mat[4] * mat[11] * mat[13] - mat[5] * mat[8] * mat[15] + mat[4] * mat[9] * mat[15];
		tmpMatrix[9] = mat[3] * mat[9] * mat[12] - mat[1] * mat[11] * mat[12] - mat[3] * mat[8] * mat[13] + mat[0] * mat[11] * mat[13] + mat[1] * mat[8] * mat[15] - mat[0] * mat[9] * mat[15];
		tmpMatrix[10] = mat[1] * mat[7] * mat[12] - mat[3] * mat[5] * mat[12] + mat[3] * mat[4] * mat[13] - mat[0] * mat[7] * mat[13] - mat[1] * mat[4] * mat[15] + mat[0] * mat[5] * mat[15];
		tmpMatrix[11] = mat[3] * mat[5] * mat[8] - mat[1] * mat[7] * mat[8] - mat[3] * mat[4] * mat[9] + mat[0] * mat[7] * mat[9] + mat[1] * mat[4] * mat[11] - mat[0] * mat[5] * mat[11];
		tmpMatrix[12] = mat[6] * mat[9] * mat[12] - mat[5] * mat[10] * mat[12] - mat[6] * mat[8] * mat[13] + mat[4] * mat[10] * mat[13] + mat[5] * mat[8] * mat[14] - mat[4] * mat[9] * mat[14];
		tmpMatrix[13] = mat[1] * mat[10] * mat[12] - mat[2] * mat[9] * mat[12] + mat[2] * mat[8] * mat[13] - mat[0] * mat[10] * mat[13] - mat[1] * mat[8] * mat[14] + mat[0] * mat[9] * mat[14];
		tmpMatrix[14] = mat[2] * mat[5] * mat[12] - mat[1] * mat[6] * mat[12] - mat[2] * mat[4] * mat[13] + mat[0] * mat[6] * mat[13] + mat[1] * mat[4] * mat[14] - mat[0] * mat[5] * mat[14];
		tmpMatrix[15] = mat[1] * mat[6] * mat[8] - mat[2] * mat[5] * mat[8] + mat[2] * mat[4] * mat[9] - mat[0] * mat[6] * mat[9] - mat[1] * mat[4] * mat[10] + mat[0] * mat[5] * mat[10];

		
		// Example: mat = 2*identity gives determinant 16 and adjugate diagonal 8, so the result
		// diagonal is 0.5.
		for(int i=0;i<16;i++) result[i]=tmpMatrix[i]/determinant;
	}

	/** Multiplies x with y and copies the result into dest, which may be x or y.
	 * @param x The first matrix with which to perform the multiplication.
	 * @param y The second matrix with which you multiply x by.
	 * @param dest Where to place the result. */
	protected static void multiplyMatrices (float[] x, float[] y, float[] dest) {
		// Going through tmpMatrix lets dest be x or y; writing straight into x would change terms
		// that are still to be read.
		multiplyInto(x, y, Matrix4.tmpMatrix);
		System.arraycopy(Matrix4.tmpMatrix, 0, dest, 0, 16);
	}
	
	private static float computeDeterminant(float mat[])
	{
		return mat[ 3] * mat[ 6] * mat[ 9] * mat[12]
				- mat[ 2] * mat[ 7] * mat[ 9] * mat[12]
				- mat[ 3] * mat[ 5] * mat[10] * mat[12]
				+ mat[ 1] * mat[ 7] * mat[10] * mat[12]
				+ mat[ 2] * mat[ 5] * mat[11] * mat[12]
				- mat[ 1] * mat[ 6] * mat[11] * mat[12]
				- mat[ 3] * mat[ 6] * mat[ 8] * mat[13]
				+ mat[ 2] * mat[ 7] * mat[ 8] * mat[13]
				+ mat[ 3] * mat[ 4] * mat[10] * mat[13]
				- mat[ 0] * mat[ 7] * mat[10] * mat[13]
				- mat[ 2] * mat[ 4] * mat[11] * mat[13]
				+ mat[ 0] * mat[ 6] * mat[11] * mat[13]
				+ mat[ 3] * mat[ 5] * mat[ 8] * mat[14]
				- mat[ 1] * mat[ 7] * mat[ 8] * mat[14]
				- mat[ 3] * mat[ 4] * mat[ 9] * mat[14]
				+ mat[ 0] * mat[ 7] * mat[ 9] * mat[14]
				+ mat[ 1] * mat[ 4] * mat[11] * mat[14]
				- mat[ 0] * mat[ 5] * mat[11] * mat[14]
				- mat[ 2] * mat[ 5] * mat[ 8] * mat[15]
				+ mat[ 1] * mat[ 6] * mat[ 8] * mat[15]
				+ mat[ 2] * mat[ 4] * mat[ 9] * mat[15]
				- mat[ 0] * mat[ 6] * mat[ 9] * mat[15]
				- mat[ 1] * mat[ 4] * mat[10] * mat[15]
				+ mat[ 0] * mat[ 5] * mat[10] * mat[15];
	}
	
	/** Multiplies x with y, placing the result in dest. Elements 3, 7 and 11 of dest are set to 0.
	 * @param x The first matrix with which to perform the multiplication.
	 * @param y The second matrix with which you multiply x by.
	 * @param dest Where to place the result. */
	protected static void multiplyInto (float[] x, float[] y, float[] dest) {
		// dest must not be x or y. Slots 3, 7 and 11 are forced to 0 while slot 15 is computed.
		dest[ 0] = x[ 0] * y[ 0] + x[ 1] * y[ 4] + x[ 2] * y[ 8] + x[ 3] * y[12];
		dest[ 1] = x[ 0] * y[ 1] + x[ 1] * y[ 5] + x[ 2] * y[ 9] + x[ 3] * y[13];
		dest[ 2] = x[ 0] * y[ 2] + x[ 1] * y[ 6] + x[ 2] * y[10] + x[ 3] * y[14];
		dest[ 3] = 0;
		dest[ 4] = x[ 4] * y[ 0] + x[ 5] * y[ 4] + x[ 6] * y[ 8] + x[ 7] * y[12];
		dest[ 5] = x[ 4] * y[ 1] + x[ 5] * y[ 5] + x[ 6] * y[ 9] + x[ 7] * y[13];
		dest[ 6] = x[ 4] * y[ 2] + x[ 5] * y[ 6] + x[ 6] * y[10] + x[ 7] * y[14];
		dest[ 7] = 0;
		dest[ 8] = x[ 8] * y[ 0] + x[ 9] * y[ 4] + x[10] * y[ 8] + x[11] * y[12];
		dest[ 9] = x[ 8] * y[ 1] + x[ 9] * y[ 5] + x[10] * y[ 9] + x[11] * y[13];
		dest[10] = x[ 8] * y[ 2] + x[ 9] * y[ 6] + x[10] * y[10] + x[11] * y[14];
		dest[11] = 0;
		dest[12] = x[12] * y[ 0] + x[13] * y[ 4] + x[14] * y[ 8] + x[15] * y[12];
		dest[13] = x[12] * y[ 1] + x[13] * y[ 5] + x[14] * y[ 9] + x[15] * y[13];
		dest[14] = x[12] * y[ 2] + x[13] * y[ 6] + x[14] * y[10] + x[15] * y[14];
		dest[15] = x[12] * y[ 3] + x[13] * y[ 7] + x[14] * y[11] + x[15] * y[15];
	}
		

	/** Multiplies the row vector given as the first argument (elements 0..3) by the
	 * 4x4 matrix given as the second argument and copies the result into dest.
	 * dest may be either argument; dest[3] is set to 1. */
	protected static void transformVector (float[] mat, float[] vec, float[] dest) {
		// tmpVector lets dest be either argument.
		multiplyVector(mat, vec, Matrix4.tmpVector);
		System.arraycopy(Matrix4.tmpVector, 0, dest, 0, 4);
	}

	/** Multiplies the row vector given as the first argument (elements 0..3) by the
	 * 4x4 matrix given as the second argument, placing the result in dest.
	 * dest[3] is set to 1. */
	protected static void multiplyVector (float[] mat, float[] vec,float[] dest) {
		// The first argument supplies the vector (0..3) and the second supplies the matrix.
		// dest[3] is fixed at 1, not computed.
		dest[0] = mat[0] * vec[0] + mat[1] * vec[4] + mat[2] * vec[ 8] + mat[3] * vec[12];
		dest[1] = mat[0] * vec[1] + mat[1] * vec[5] + mat[2] * vec[ 9] + mat[3] * vec[13];
		dest[2] = mat[0] * vec[2] + mat[1] * vec[6] + mat[2] * vec[10] + mat[3] * vec[14];
		dest[3] = 1;
	}
	
}
