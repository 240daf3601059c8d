/*
 * Holds one textured quad centred on the origin in the z = 0 plane, sized by width and height,
 * plus public animation fields (position, velocity, acceleration, rotation, colour, timing) that
 * this class itself does not read. buildGeometry turns the per-face vertex, normal and
 * texture-coordinate arrays into FloatBuffers, which the two draw methods hand to OpenGL ES 1.0
 * client arrays. A double-sided mesh adds a back face with reversed winding and a -z normal; a
 * single-sided mesh has only the front face.
 */
package com.talbevo.x_sakura_free;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class CubeMesh {
	int width;
	int height;
	public boolean doubleSided;
	public FloatBuffer vertexBuffers[];
	public FloatBuffer normalBuffers[];
	public FloatBuffer texCoordBuffers[];
	public float vertices[][];
	public float texCoords[][];
	public float normals[][];
	public float blue;
	public float opacity;
	public float green;
	public float velocityY;
	public float velocityZ;
	public float accelX;
	public float accelZ;
	public long birthTime;
	public float angleY;
	public float accelY;
	public float angleX;
	public float angleZ;
	public long frameStartTime;
	public long finishTime;
	public float scaleX;
	public float scaleY;
	public float posX;
	public float posY;
	public float posZ;
	public float velocityX;
	public int frameInterval;
	public int lifetime;
	public int fadeInEnd;
	public int fadeOutStart;
	public int textureIndex;
	public int flip;
	public float rotY;
	public float rotZ;
	public float rotX;
	public float red;

	public CubeMesh(boolean doubleSided, int width, int height) {
		this.width = 1;
		this.height = 1;
		this.doubleSided = doubleSided;
		this.width = width;
		this.height = height;
		// Geometry is built from width and height here; changing them later has no effect until
		// buildGeometry runs again.
		buildGeometry();
	}

	public void buildGeometry() {
		if(doubleSided)
		{
			vertices = new float[2][];
			// Corners lie at 0.1 per unit of width and height: width 4, height 2 gives x in [-0.4,
			// 0.4] and y in [-0.2, 0.2]. Order is top-right, top-left, bottom-left, bottom-right,
			// counter-clockwise seen from +z.
			vertices[0] = (new float[] {
					width * 0.1f, height * 0.1f, 0.0f, width * -0.1f, height * 0.1f, 0.0f, width * -0.1f, height * -0.1f, 0.0f, width * 0.1f, height * -0.1f, 0.0f
			});
			// Same corners listed bottom-right, bottom-left, top-left, top-right, which is
			// clockwise from +z and so counter-clockwise from -z, matching this face's -z normal.
			vertices[1] = (new float[] {
					width * 0.1f, height * -0.1f, 0.0f, width * -0.1f, height * -0.1f, 0.0f, width * -0.1f, height * 0.1f, 0.0f, width * 0.1f, height * 0.1f, 0.0f
			});
			normals = (new float[][] {
					new float[] {
							0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f
					}, new float[] {
							0.0f, 0.0f, -1F, 0.0f, 0.0f, -1F, 0.0f, 0.0f, -1F, 0.0f, 0.0f, -1F
					}
			});
			// Front u runs 1 at the right edge to 0 at the left; the back face swaps that, giving
			// top-right u 0, so seen from -z the texture is not mirrored.
			texCoords = (new float[][] {
					new float[] {
							1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f
					}, new float[] {
							0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f
					}
			});
			vertexBuffers = new FloatBuffer[2];
			normalBuffers = new FloatBuffer[2];
			texCoordBuffers = new FloatBuffer[2];
			for(int i = 0; i < 2; i++)
			{
				vertexBuffers[i] = ImageUtils.toFloatBuffer(vertices[i]);
				normalBuffers[i] = ImageUtils.toFloatBuffer(normals[i]);
				texCoordBuffers[i] = ImageUtils.toFloatBuffer(texCoords[i]);
			}
		}
		else
		{
			vertices = new float[1][];
			vertices[0] = (new float[] {
					width * 0.1f, height * 0.1f, 0.0f, width * -0.1f, height * 0.1f, 0.0f, width * -0.1f, height * -0.1f, 0.0f, width * 0.1f, height * -0.1f, 0.0f
			});
			normals = (new float[][] {
					new float[] {
							0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f
					}
			});
			texCoords = (new float[][] {
					new float[] {
							1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f
					}
			});
			vertexBuffers = new FloatBuffer[1];
			normalBuffers = new FloatBuffer[1];
			texCoordBuffers = new FloatBuffer[1];
			for(int i = 0; i < 1; i++)
			{
				vertexBuffers[i] = ImageUtils.toFloatBuffer(vertices[i]);
				normalBuffers[i] = ImageUtils.toFloatBuffer(normals[i]);
				texCoordBuffers[i] = ImageUtils.toFloatBuffer(texCoords[i]);
			}
		}

	}

	/**
	 * Draws only face 0 with the texture and sets repeat wrapping on that texture. GL_TEXTURE_2D
	 * stays enabled after return.
	 */
	public void drawWithTexture(GL10 gl10, int texture) {

		// set up

		gl10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl10.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		gl10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl10.glActiveTexture(GL10.GL_TEXTURE0);
		gl10.glBindTexture(GL10.GL_TEXTURE_2D, texture);
		// Wrap modes are stored on the bound texture object, so they stay set for that texture in
		// later draws too.
		gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
		gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);

		// draw quad

		for(int j = 0; j < 1; j++)
		{
			// Only index 0 is used even when the mesh is double-sided.
			gl10.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffers[j]);
			gl10.glNormalPointer(GL10.GL_FLOAT, 0, normalBuffers[j]);
			gl10.glEnable(GL10.GL_TEXTURE_2D);
			gl10.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffers[j]);
			// Four vertices as a triangle fan form two triangles, corners 0-1-2 and 0-2-3.
			gl10.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
		}

		// clean up

		gl10.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl10.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		gl10.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	/**
	 * Draws face j with textures[j]. textures.length must not exceed the face count (2 when
	 * doubleSided, else 1), or vertexBuffers[j] throws ArrayIndexOutOfBoundsException.
	 */
	public void drawWithTextures(GL10 gl10, int textures[]) {

		// set up

		gl10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl10.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		gl10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		// draw one quad per texture

		for(int j = 0; j < textures.length; j++)
		{
			// Unlike drawWithTexture, this selects no texture unit and sets no wrap mode, so it
			// uses whatever active unit and wrapping are current.
			gl10.glBindTexture(GL10.GL_TEXTURE_2D, textures[j]);
			gl10.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffers[j]);
			gl10.glNormalPointer(GL10.GL_FLOAT, 0, normalBuffers[j]);
			gl10.glEnable(GL10.GL_TEXTURE_2D);
			gl10.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffers[j]);
			gl10.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
		}

		// clean up

		gl10.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl10.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		gl10.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

}
