/*
 * Keeps a fixed pool of particle slots and re-arms each slot in place when it ends. The
 * constructor only reads settings. init must then run on the GL thread to upload textures, build
 * the pool and record the stage and screen sizes, and update and draw return at once until it
 * succeeds. update moves particles by the milliseconds elapsed since its last pass and respawns
 * slots that are unborn or finished; draw only reads slot state to place, tint and fade each one.
 * The touch handlers record the touch point and can respawn slots themselves, and startThread runs
 * a ParticleUpdateRunnable on its own thread, so slots are shared across threads while only init
 * and start are synchronized.
 */
package com.talbevo.x_sakura_free;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import lib.app.license.check.LicenseChecker;

/**
 * Reads its parameters from assetDir/settings.ini, steps particles in update and renders them in
 * draw. Each particle is a CubeMesh that also holds its state; frameInterval and lifetime are in ms.
 */
public class ParticleEffect
{
	/**
	 * Callback told about a slot right after resetParticle has refilled it.
	 */
	public interface ParticleListener
	{
		/**
		 * index is the pool slot just reset; its birthTime is already set to the current time.
		 */
		void onParticleCreated(int index);
	}
	
	/**
	 * Worker created by startThread; while it is alive, startThread returns without starting
	 * another.
	 */
	private Thread updateThread=null;
	private Runnable updateRunnable=new ParticleUpdateRunnable(this);
	
	/**
	 * Static, so every ParticleEffect instance draws from one generator, seeded with the time the
	 * class was loaded.
	 */
	public static Random random=new Random(System.currentTimeMillis());
	
	private Context context;
	private Properties settings;
	private String assetDir;
	/**
	 * Sized by the count setting; update and emitParticles treat a slot whose birthTime is 0 as
	 * never spawned.
	 */
	private CubeMesh[] particles;		//粒子列表
	/**
	 * Shared by update and emitParticles; a new batch starts only once more than the chosen emit
	 * delay has passed since this time.
	 */
	private long lastEmitTime;			//上一次发射粒子的时间
	/**
	 * Reset by startThread; update skips passes closer than 30 ms to it and uses the gap as its
	 * time step.
	 */
	private long lastUpdateTime;
	private int particleCount;			//最大允许的粒子个数
	private String[] textureNames;	
	private int[] textureWidths;
	private int[] textureHeights;
	private int[] textures;				//纹理id
	/**
	 * Allocated only when flipimg is 1; holds a mirrored copy of each image, drawn for flipped
	 * particles.
	 */
	private int[] flippedTextures;	
	private float sizeMin;
	private float sizeMax;
	private String initPosition;		//正常 | 点发射 | 四面发射
	private float initPosX1;
	private float initPosX2;
	private float initPosY1;
	private float initPosY2;
	private float initPosZ1;
	private float initPosZ2;
	/**
	 * Screen pixel coordinates from the last touch event, read by the "touch" spawn area.
	 */
	private float touchX;
	private float touchY;
	private boolean touching;
	private boolean initialized;		//是否初始化完成
	/**
	 * touchemit: 0 spawns continuously in update, 1 on touch down, 2 on move, 3 on both; 2 and 3
	 * also let update spawn while a finger is down.
	 */
	private int touchEmit;
	private int emitDelayMin;			//粒子发射时间（连续发射）
	private int emitDelayMax;			//粒子发射时间（连续发射）
	private int emitNumMin;				//每次发射粒子数量
	private int emitNumMax;				//每次发射粒子数量
	private int rebirthDelayMin;			//粒子再生间隔
	private int rebirthDelayMax;			//粒子再生间隔	
	private int frameIntervalMin;			//动画帧间隔
	private int frameIntervalMax;			//动画帧间隔		
	private int lifetimeMin;			//粒子生存时间
	private int lifetimeMax;			//粒子生存时间	
	private float lightR;
	private float lightG;
	private float lightB;
	/**
	 * RGB triples in the range 0 to 1, parsed from filter.colors or parseColors; when set and
	 * uselightcolor is not 1, each new particle takes one entry at random.
	 */
	private float[][] lightColors;
	private float fadeIn;				//渐显
	private float fadeOut;				//渐隐	
	private int useLightColor;			//使用灯光颜色
	
	private float accXMin;
	private float accXMax;
	private float accYMin;
	private float accYMax;
	private float accZMin;
	private float accZMax;
	
	
	private float opacityMin;
	private float opacityMax;
	
	private float movXMin;
	private float movXMax;
	private float movYMin;
	private float movYMax;	
	private float movZMin;
	private float movZMax;
	
	private boolean rotateLoop;
	private float angleXMin;
	private float angleXMax;
	private float angleYMin;
	private float angleYMax;
	private float angleZMin;
	private float angleZMax;
	private float rotXMin;
	private float rotXMax;
	private float rotYMin;
	private float rotYMax;
	private float rotZMin;
	private float rotZMax;	
	
	private float filterRMin;
	private float filterRMax;
	private float filterGMin;
	private float filterGMax;	
	private float filterBMin;
	private float filterBMax;
	
	private String filterColors;
	
	/**
	 * 0 turns blending off, 2 gives standard alpha blending and any other value gives additive
	 * blending; see draw.
	 */
	private int blendFunc;
	/**
	 * flipmode: with 0 nothing flips; otherwise about half of all spawns store this value as their
	 * flip, and it is also the mode passed to ImageUtils.flipBitmap.
	 */
	private int flipMode;
	
	private boolean flipImage;						//镜像效果
	private boolean doubleSided;					//双面使用纹理
	private boolean cullFace;						//隐藏背面
	private boolean depthTest;						//启用深度测试
	private int screenWidth;						//屏幕宽度
	private int screenHeight;						//屏幕高度
	private float particleWidth;					//粒子舞台宽度
	private float particleHeight;					//粒子舞台高度
	/**
	 * Moves toward targetX by 0.05 per update pass and is added to every particle's x, so the
	 * whole field pans.
	 */
	private float scrollX = 0;						//当前滚动X轴偏移
	private float appliedScrollX = 0;				//scrollX as of the last pass that moved the particles
	private float targetX = 0;						//目标水平位置
	private float targetY;							//目标垂直位置
	private float brightness = 0;					//亮度调整
	private float contrast = 1;						//对比度调整
	/**
	 * Blocks only respawning in update; particles already alive keep moving.
	 */
	public boolean paused;							//是否暂停
	/**
	 * Set by stop and destroy and cleared by startThread; in update it blocks only respawning,
	 * like paused.
	 */
	boolean stopped;								//是否已停止
	/**
	 * 0 decodes images as RGB_565, and any other value as ARGB_8888.
	 */
	private int bmpConfig;							//inPreferredConfig
	/**
	 * Each image is shrunk by this factor and scaled back up to soften it; 0 turns this off.
	 */
	private int blurRadius;
	private boolean scrolling;						//是否开启滚屏
	
	public ParticleListener listener;

	public ParticleEffect(Context c,GL10 gl,String path)
	{
		context=c;
		assetDir=path;
		initialized=false;
		loadSettings();
	}
	
	//返回两数之间的随机整数（包含较小值，不包含较大值）
	private int randomInt(int min,int max)
	{
		// Orders the bounds itself, so callers may pass them either way round. The result is
		// floor(f*(high-low))+low with f below 1, so the high bound is excluded: randomInt(0,2)
		// yields 0 or 1, and randomInt(4,4) yields 4.
		if(min<max)
		{
			int t=min;
			min=max;
			max=t;
		}
		return (int)(random.nextFloat()*(min-max))+max;
	}
	
	/**
	 * Same ordering as randomInt; the result runs from the lower bound up to, but not including,
	 * the higher, so (2,1) gives a value in [1,2).
	 */
	private float randomFloat(float min,float max)
	{
		if(min<max)
		{
			float t=min;
			min=max;
			max=t;
		}
		return (min-max)*random.nextFloat()+max;
	}
	
	/**
	 * Re-arms slot index as a new particle. Size, texture, spawn point, motion, rotation, colour
	 * and timing are all drawn afresh from the settings ranges. Positions are in stage units
	 * centred on 0, so x runs from -particleWidth/2 to particleWidth/2.
	 */
	private void resetParticle(int index)
	{
		particles[index].scaleX=particles[index].scaleY=randomFloat(sizeMin,sizeMax);
		// With n textures this yields 0 to n-2, and 0 for a single texture. The frameInterval test
		// further down reads the value from the slot's previous life, because frameInterval is
		// reassigned only later; when that value is 0 and several textures exist, the index is
		// redrawn from the full range.
		particles[index].textureIndex=randomInt(0,textures.length-1);
		String pos=initPosition;
		particles[index].flip=0;
		//有随机几率反向
		if(flipMode!=0 && randomInt(0,2)!=0)
		{
			// Reached for about half of all spawns, since randomInt(0,2) is 0 or 1. Edge spawns
			// switch to the opposite side; other initpos values keep their area, but the particle
			// still carries the flip.
			if("top".equals(initPosition))
				pos="bottom";
			else if("bottom".equals(initPosition))
				pos="top";
			else if("left".equals(initPosition))
				pos="right";
			else if("right".equals(initPosition))
				pos="left";
			particles[index].flip=flipMode;
		}
		// "full" spawns anywhere across the stage in x and y.
		if("full".equals(pos))
		{
			particles[index].posX=randomFloat(-particleWidth/2, particleWidth/2);
			particles[index].posY=randomFloat(-particleHeight/2, particleHeight/2);
			particles[index].posZ=randomFloat(initPosZ1, initPosZ2);
		}
		else if("top".equals(pos))
		{
			// Edge spawns start just outside the stage, between one sixth and one quarter of its
			// size beyond that edge. initpos.x1 and x2 are fractions of the width: with pw 8, x1
			// 0.25 and x2 0.75 give x from -2 to 2.
			particles[index].posX=randomFloat(initPosX1*particleWidth-particleWidth/2, initPosX2*particleWidth-particleWidth/2);
			particles[index].posY=randomFloat(particleHeight/2+particleHeight/6, particleHeight/2+particleHeight/4);
			particles[index].posZ=randomFloat(initPosZ1, initPosZ2);
		}
		else if("bottom".equals(pos))		
		{
			particles[index].posX=randomFloat(initPosX1*particleWidth-particleWidth/2, initPosX2*particleWidth-particleWidth/2);
			particles[index].posY=randomFloat(-particleHeight/2-particleHeight/4, -particleHeight/2-particleHeight/6);
			particles[index].posZ=randomFloat(initPosZ1, initPosZ2);		
		}
		else if("left".equals(pos))
		{
			// With pw 8 this puts x between -6 and about -5.33, left of the visible stage.
			particles[index].posX=randomFloat(-particleWidth/2-particleWidth/4, -particleWidth/2-particleWidth/6);
			particles[index].posY=randomFloat(initPosY1*particleHeight-particleHeight/2, initPosY2*particleHeight-particleHeight/2);
			particles[index].posZ=randomFloat(initPosZ1, initPosZ2);			
		}
		else if("right".equals(pos))
		{
			particles[index].posX=randomFloat(particleWidth/2+particleWidth/6, particleWidth/2+particleWidth/4);
			particles[index].posY=randomFloat(initPosY1*particleHeight-particleHeight/2, initPosY2*particleHeight-particleHeight/2);
			particles[index].posZ=randomFloat(initPosZ1, initPosZ2);			
		}
		else if("user".equals(pos))
		{	//用户自定义范围
			particles[index].posX=randomFloat(initPosX1*particleWidth-particleWidth/2, initPosX2*particleWidth-particleWidth/2);
			particles[index].posY=randomFloat(initPosY1*particleHeight-particleHeight/2, initPosY2*particleHeight-particleHeight/2);
			particles[index].posZ=randomFloat(initPosZ1, initPosZ2);		
		}
		else if("touch".equals(pos))
		{
			// Converts the touch point to stage fractions from 0 to 1, flipping y because screen y
			// grows downward, and shifts the initpos box by that amount. A touch at the screen
			// centre with x1 -0.1 and x2 0.1 gives x from -0.1*pw to 0.1*pw; z is always 0 here.
			float tx=touchX/screenWidth, ty=1f-touchY/screenHeight;
			float x1=initPosX1+tx;
			float x2=initPosX2+tx;
			float y1=initPosY1+ty;
			float y2=initPosY2+ty;
			particles[index].posX=randomFloat(x1*particleWidth-particleWidth/2, x2*particleWidth-particleWidth/2);
			particles[index].posY=randomFloat(y1*particleHeight-particleHeight/2, y2*particleHeight-particleHeight/2);
			particles[index].posZ=randomInt(0,0);				
		}
		//记录粒子纹理

		if(textures.length>1 && particles[index].frameInterval==0)
			particles[index].textureIndex=random.nextInt(textures.length);

		particles[index].velocityX=randomFloat(movXMin, movXMax);		//速度
		particles[index].velocityY=randomFloat(movYMin, movYMax);
		particles[index].velocityZ=randomFloat(movZMin, movZMax);
		// flip 1 mirrors horizontal motion and 2 vertical, matching the swapped spawn side above.
		if(particles[index].flip==1) particles[index].velocityX*=-1;
			else if(particles[index].flip==2) particles[index].velocityY*=-1;
		particles[index].accelX=randomFloat(accXMin, accXMax);		//加速度
		particles[index].accelY=randomFloat(accYMin, accYMax);
		particles[index].accelZ=randomFloat(accZMin, accZMax);
		if(particles[index].flip==1) particles[index].accelX*=-1;
			else if(particles[index].flip==2) particles[index].accelY*=-1;
		// Under rotateLoop the start angle is kept, and update swings it between the angle min and
		// max instead.
		if(!rotateLoop)
		{
			particles[index].angleX=randomFloat(angleXMin, angleXMax);		//角度
			particles[index].angleY=randomFloat(angleYMin, angleYMax);
			particles[index].angleZ=randomFloat(angleZMin, angleZMax);
		}
		particles[index].rotX=randomFloat(rotXMin, rotXMax);			//旋转速度
		particles[index].rotY=randomFloat(rotYMin, rotYMax);
		particles[index].rotZ=randomFloat(rotZMin, rotZMax);
		// drawParticle passes red, green, blue and opacity to glColor4f. The light colour or a
		// filter.colors palette replaces the random RGB.
		particles[index].red=randomFloat(filterRMin, filterRMax);
		particles[index].green=randomFloat(filterGMin, filterGMax);
		particles[index].blue=randomFloat(filterBMin, filterBMax);
		particles[index].opacity=randomFloat(opacityMin, opacityMax);
		if(useLightColor==1)
		{	//使用灯光颜色
			particles[index].red=lightR;
			particles[index].green=lightG;
			particles[index].blue=lightB;
		}
		else if(lightColors!=null)
		{
			// Picks an index from 0 to length-1.
			int c=randomInt(0,lightColors.length);
			particles[index].red=lightColors[c][0];
			particles[index].green=lightColors[c][1];
			particles[index].blue=lightColors[c][2];			
		}
		// A frameInterval of 0 turns off frame animation in update. A lifetime of 0 or below makes
		// isFinished use the stage edges and makes drawParticle skip fading.
		particles[index].frameInterval=randomInt(frameIntervalMin,frameIntervalMax);
		particles[index].lifetime=randomInt(lifetimeMin,lifetimeMax);
		// fadeInEnd is the age in ms where fade-in ends and fadeOutStart the age where fade-out
		// starts. With lifetime 2000, fadein 0.2 and fadeout 0.8, alpha rises over 0-400 ms, stays
		// full until 1600 ms and falls to 0 at 2000 ms.
		particles[index].fadeInEnd=(int)(particles[index].lifetime*fadeIn);
		particles[index].fadeOutStart=(int)(particles[index].lifetime*fadeOut);
		// finishTime 0 marks the slot live again; isFinished records when it next ends, and
		// update's rebirth delay counts from that time.
		particles[index].birthTime=System.currentTimeMillis();
		particles[index].finishTime=0;
		if(listener!=null)
			listener.onParticleCreated(index);
	}
	
	/**
	 * Pushes and pops its own matrix so one slot's transform never leaks into the next. It
	 * translates to the particle, 9.5 units back in z, rotates about X then Y then Z, and scales
	 * with z flattened to 0. The glColor4f value tints and fades the texture because loadTexture
	 * sets GL_MODULATE.
	 */
	private void drawParticle(GL10 gl,int index)
	{
		gl.glPushMatrix();
		gl.glTranslatef(particles[index].posX, particles[index].posY, particles[index].posZ-9.5f);
		gl.glRotatef(particles[index].angleX,1,0,0);
		gl.glRotatef(particles[index].angleY,0,1,0);
		gl.glRotatef(particles[index].angleZ,0,0,1);
		// After rotating, shifts the quad down by the texture height converted from pixels to
		// stage units, so the swing pivots at the particle position, above the image. A 64 px
		// texture with ph 12 on a 1280 px screen moves 0.6 units.
		if(rotateLoop)	//旋转效果
			gl.glTranslatef(0,-textureHeights[particles[index].textureIndex]*particleHeight/screenHeight,0);
		gl.glScalef(particles[index].scaleX, particles[index].scaleY, 0);
		if(particles[index].lifetime>0)
		{
			//读取当前时间
			long cur=System.currentTimeMillis();
			long life=cur-particles[index].birthTime;
			// Age 100 ms with fadeInEnd 400 gives a quarter of the opacity; age 1800 with lifetime
			// 2000 and fadeOutStart 1600 gives half.
			if(life<particles[index].fadeInEnd)
			{	//渐显阶段
				float a=(float)life/particles[index].fadeInEnd;
				gl.glColor4f(particles[index].red, particles[index].green, particles[index].blue, a*particles[index].opacity);
			}
			else if(life<=particles[index].fadeOutStart)
			{	//正常阶段
				gl.glColor4f(particles[index].red, particles[index].green, particles[index].blue, particles[index].opacity);
			}
			else
			{	//渐隐阶段
				float a=1f-(float)(life-particles[index].fadeOutStart)/(particles[index].lifetime-particles[index].fadeOutStart);
				gl.glColor4f(particles[index].red, particles[index].green, particles[index].blue, a*particles[index].opacity);
			}
		}
		else gl.glColor4f(particles[index].red, particles[index].green, particles[index].blue, particles[index].opacity);
		// doubleSided passes every texture id to the mesh; otherwise a flipped particle uses its
		// mirrored texture only when flipimg is on.
		if(doubleSided)
			particles[index].drawWithTextures(gl,textures);
		else particles[index].drawWithTexture(gl,(particles[index].flip!=0&&flipImage) ? flippedTextures[particles[index].textureIndex] : textures[particles[index].textureIndex]);		
		gl.glPopMatrix();
	}
	
	/**
	 * Also stamps finishTime the first time a slot is found finished, so the rebirth delay counts
	 * from the first check that noticed the end, not from the exact expiry.
	 */
	private boolean isFinished(int index)
	{
		//检测该粒子是否已经结束生存期，默认为否
		long cur=System.currentTimeMillis();
		long life=cur-particles[index].birthTime;
		boolean b=false;
		// The test is strict, so a 2000 ms particle is still live at exactly 2000 ms.
		if(particles[index].lifetime>0)	//使用固定生存期计算
			b=(life>particles[index].lifetime);
		else
		{	//计算粒子是否到达指定底部
			// Without a fixed lifetime, a particle ends once it passes ph/2+ph/6, or the width
			// equivalent, on the side opposite its spawn side. Flipped particles (flip non-zero)
			// use the spawn side instead. For ph 12, a top spawn starts at y 8 to 9 and ends below
			// -8. Other initpos values never end this way.
			if("top".equals(initPosition))
				b=(particles[index].flip!=0)?(particles[index].posY>particleHeight/2+particleHeight/6):(particles[index].posY<-particleHeight/2-particleHeight/6);
			else if("bottom".equals(initPosition))
				b=(particles[index].flip!=0)?(particles[index].posY<-particleHeight/2-particleHeight/6):(particles[index].posY>particleHeight/2+particleHeight/6);
			else if("right".equals(initPosition))
				b=(particles[index].flip!=0)?(particles[index].posX>particleWidth/2+particleWidth/6):(particles[index].posX<-particleWidth/2-particleWidth/6);
			else if("left".equals(initPosition))
				b=(particles[index].flip!=0)?(particles[index].posX<-particleWidth/2-particleWidth/6):(particles[index].posX>particleWidth/2+particleWidth/6);
		}
		if(b && particles[index].finishTime==0) particles[index].finishTime=System.currentTimeMillis();
		return b;
	}
	
	//加载纹理
	private boolean loadTexture(GL10 gl,int mode)
	{
		// Mode 0 creates and fills textures. Any other mode creates flippedTextures and uploads
		// each image mirrored by ImageUtils.flipBitmap in that mode, which needs textures to exist
		// already because the size arrays are sized from it. Any failure returns false at once,
		// leaving earlier images uploaded.
		InputStream is;
		try
		{
			if(mode==0)
			{
				textures=new int[textureNames.length];
				gl.glGenTextures(textureNames.length, textures, 0);
			}
			else
			{
				flippedTextures=new int[textureNames.length];
				gl.glGenTextures(textureNames.length, flippedTextures, 0);
			}
			// Reallocated on every call, so after the flipped pass they hold the sizes read during
			// that pass.
			textureWidths=new int[textures.length];
			textureHeights=new int[textures.length];
		}
		catch(Exception exp) {return false;}
		Bitmap bmp=null;
		for(int i=0;i<textureNames.length;i++)
		{
			try
			{
				ImageUtils.log("particle texture["+i+"]="+textures[i]);
				gl.glBindTexture(GL10.GL_TEXTURE_2D,mode==0?textures[i]:flippedTextures[i]);
				// Nearest filtering when shrinking, linear when enlarging and clamped edges;
				// MODULATE multiplies texels by the colour drawParticle sets.
				gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_NEAREST);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_S,GL10.GL_CLAMP_TO_EDGE);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_T,GL10.GL_CLAMP_TO_EDGE);
				gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE,GL10.GL_MODULATE);
				
				// Checked for every image; a failed check stops loading, and init then leaves the
				// effect uninitialized.
				if(LicenseChecker.isValid(context)==false)
					return false;				
				// A name starting with @ is read from the app's private files through
				// openFileInput, without the @; other names come from the asset folder.
				if(!textureNames[i].startsWith("@"))
				{
					AssetManager asset=context.getAssets();
					is=null;
					try
					{
						is=asset.open(assetDir+"/"+textureNames[i]);
						final BitmapFactory.Options options=new BitmapFactory.Options();
						options.inPreferredConfig=bmpConfig==0?Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
						bmp=BitmapFactory.decodeStream(is,null,options);
						//模糊处理
						if(blurRadius>0)
						{
							// A 256x256 image with blur 4 becomes 64x64 and is then filtered back
							// to 256x256; this is skipped when either side is not larger than the
							// factor.
							int w=bmp.getWidth(), h=bmp.getHeight();
							if(w>blurRadius && h>blurRadius)
							{
								Bitmap b=Bitmap.createScaledBitmap(bmp,w/blurRadius,h/blurRadius,true);
								bmp=Bitmap.createScaledBitmap(b,w,h,true);								
							}
						}						
					}
					catch(Exception exp) {return false;}
					finally
					{
						try
						{
							is.close();
						}
						catch(IOException exp) {}						
					}
				}
				else
				{	//从文件系统读取图片
					FileInputStream fs=null;
					try
					{
						fs=context.openFileInput(textureNames[i].substring(1));
						final BitmapFactory.Options options=new BitmapFactory.Options();
						options.inPreferredConfig=bmpConfig==0?Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
						bmp=BitmapFactory.decodeStream(fs,null,options);
						if(blurRadius>0)
						{
							int w=bmp.getWidth(), h=bmp.getHeight();
							if(w>blurRadius && h>blurRadius)
							{
								Bitmap b=Bitmap.createScaledBitmap(bmp,w/blurRadius,h/blurRadius,true);
								bmp=Bitmap.createScaledBitmap(b,w,h,true);								
							}					
						}
					}
					catch(Exception exp) {return false;}
					finally
					{
						try
						{
							fs.close();
						}
						catch(Exception exp) {}						
					}	
				}
				try
				{
					// Applied after the blur and before upload, in both the normal and the flipped
					// pass.
					if(brightness!=0 || contrast!=1)			//需要做亮度和对比度调整
						bmp=ImageUtils.adjustColor(bmp, contrast, brightness);
					if(mode==0)
						GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);	
					else
					{
						Bitmap bb=ImageUtils.flipBitmap(bmp, mode);
						GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bb, 0);						
						bb.recycle();
					}
					// The size recorded is that of the unflipped bitmap, which is recycled once GL
					// holds its pixels.
					textureWidths[i]=bmp.getWidth();
					textureHeights[i]=bmp.getHeight();
					bmp.recycle();
				}
				catch(Exception exp) 
				{
					return false;
				}
			}catch(Exception exp){ return false;}
		}
		return true;
	}
	
	//发射新的粒子
	private void emitParticles()
	{
		// Spawns on touch by refilling unborn or finished slots, at most m of them; a negative m,
		// as from the emitnum default of -1, means no limit. lastEmitTime is updated only after
		// the loop, so within one call either every eligible slot passes the delay test or none
		// does. Unlike update, it ignores paused, stopped and the rebirth delay.
		int n=randomInt(emitDelayMin,emitDelayMax);		//两次发射最小间隔
		int m=randomInt(emitNumMin,emitNumMax);			//每次发射数量
		int c=0;
		for(int i=0;i<particleCount;i++)
		{
			if((particles[i].birthTime==0 || isFinished(i)) && (m<0 || c<m) && System.currentTimeMillis()-lastEmitTime>n)
			{
				resetParticle(i);
				c++;
			}
		}
		if(c>0) lastEmitTime=System.currentTimeMillis();
	}

	/**
	 * Must run on the GL thread with a current context. pw and ph are the stage size in scene
	 * units, and w and h are the screen size in pixels.
	 */
	public synchronized void init(GL10 gl,float pw,float ph,int w,int h)
	{
		try
		{
			if(loadTexture(gl,0))
			{	//载入纹理成功
				// The mirrored set is loaded only when flipimg is on, with flipmode as the mirror
				// mode.
				if(!flipImage || loadTexture(gl,flipMode))
				{
					particles=new CubeMesh[particleCount];
					// Whole-number aspect ratio of the first texture, given to every CubeMesh:
					// 128x64 gives tw 2 and th 1, while 100x60 gives 1 because of integer
					// division.
					int tw=1,th=1;
					if(textureWidths[0]!=textureHeights[0])
					{
						if(textureWidths[0]>textureHeights[0])
							tw=textureWidths[0]/textureHeights[0];
						else th=textureHeights[0]/textureWidths[0];
					}
					for(int i=0;i<particleCount;i++)
						particles[i]=new CubeMesh(doubleSided,tw,th);
					// Reached only when all loading succeeded; exceptions are swallowed, leaving
					// initialized false so draw and update stay idle.
					initialized=true;
				}
			}				
		}catch(Exception exp){}	
		
		// Each entry is six hex digits, RRGGBB: ff8000 gives 1.0, about 0.502 and 0.0.
		if(filterColors.length()>0)
		{
			String[] colors=filterColors.split(",");
			if(colors!=null && colors.length>0)
			{
				lightColors=new float[colors.length][3];
				for(int i=0;i<colors.length;i++) 
				{
					lightColors[i][0]=(Integer.decode("0x"+colors[i].substring(0,2))&0xff)/255f;
					lightColors[i][1]=(Integer.decode("0x"+colors[i].substring(2,4))&0xff)/255f;
					lightColors[i][2]=(Integer.decode("0x"+colors[i].substring(4,6))&0xff)/255f;
				}
			}
		}
		
		particleWidth=pw;
		particleHeight=ph;
		screenWidth=w;					//屏幕宽度
		screenHeight=h;
	}

	/**
	 * Loads the identity modelview each frame so every drawParticle starts from the camera origin,
	 * then applies blend, cull and depth state from the settings and draws every slot in pool
	 * order.
	 */
	public void draw(GL10 gl)
	{
		if(!initialized) return;
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_LIGHTING);
		
		if(blendFunc==0)
			gl.glDisable(GL10.GL_BLEND);
		else
		{
			// Values other than 2 add the source colour weighted by alpha, which brightens
			// wherever particles overlap.
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, blendFunc==2?GL10.GL_ONE_MINUS_SRC_ALPHA:GL10.GL_ONE);
			gl.glEnable(GL10.GL_BLEND);
		}

		
		if(cullFace)
			gl.glEnable(GL10.GL_CULL_FACE);
		else gl.glDisable(GL10.GL_CULL_FACE);
		
		if(depthTest)
			gl.glEnable(GL10.GL_DEPTH_TEST);
		else gl.glDisable(GL10.GL_DEPTH_TEST);
		
			
		for(int i=0;i<particleCount;i++)
			drawParticle(gl,i);
	}
	
	/**
	 * Pushes live particles only. Inputs are divided by six million, with y negated because screen
	 * y points down while stage y points up: an x of 3000 adds 0.0005 stage units per ms to
	 * velocityX.
	 */
	public void changeSpeed(float x,float y)
	{
		x/=6000000f;
		y/=-6000000f;
		ImageUtils.log("##### change speed x:"+x+", y:"+y);
		for(int i=0;i<particleCount;i++)
		{
			if(particles[i].birthTime>0 && !isFinished(i))
			{
				particles[i].velocityX+=x;
				particles[i].velocityY+=y;
			}
		}
	}
	
	/**
	 * Also stops respawning; it must run on the GL thread because it deletes texture ids.
	 */
	public void destroy(GL10 gl)
	{
		stopped=true;
		deleteTextures(gl);
	}

	/**
	 * Needs textures to exist, so init must have run.
	 */
	public void deleteTextures(GL10 gl)
	{
		gl.glDeleteTextures(textures.length, textures,0);
		if(flippedTextures!=null)
			gl.glDeleteTextures(flippedTextures.length,flippedTextures,0);
	}
	
	/**
	 * 从asset中载入特效参数
	 */
	public boolean loadSettings()
	{
		// The properties file is read only on the first call; later calls reapply every field from
		// the cached copy. Missing keys take the defaults below, and a parse error logs, returns
		// false and keeps the fields set so far.
		InputStream is=null;
		AssetManager asset=context.getAssets();
		try
		{
			if(settings==null)
			{
				is=asset.open(assetDir+"/settings.ini");
				settings=new Properties();
				settings.load(is);
			}
			else ImageUtils.log("*** settings loaded, dont load again...");
			
			// Provisional; replaced by flipmode and flipimg further down unless parsing stops
			// first.
			flipImage=true;
			flipMode=1;
			particleCount=Integer.parseInt(settings.getProperty("count", "1"));
			sizeMin=Float.parseFloat(settings.getProperty("size.min","1"));
			sizeMax=Float.parseFloat(settings.getProperty("size.max","1"));
			//开头坐标
			initPosition=settings.getProperty("initpos", "full");	
			initPosX1=Float.parseFloat(settings.getProperty("initpos.x1","0"));
			initPosX2=Float.parseFloat(settings.getProperty("initpos.x2","0"));
			initPosY1=Float.parseFloat(settings.getProperty("initpos.y1","0"));
			initPosY2=Float.parseFloat(settings.getProperty("initpos.y2","0"));	
			initPosZ1=Float.parseFloat(settings.getProperty("initpos.z1","0"));
			initPosZ2=Float.parseFloat(settings.getProperty("initpos.z2","0"));
			//初始速度
			scrolling=settings.getProperty("scroll", "").equals("1");
			movXMin=Float.parseFloat(settings.getProperty("movx.min", "0"));
			movXMax=Float.parseFloat(settings.getProperty("movx.max", "0"));				
			movYMin=Float.parseFloat(settings.getProperty("movy.min", "0"));
			movYMax=Float.parseFloat(settings.getProperty("movy.max", "0"));							
			movZMin=Float.parseFloat(settings.getProperty("movz.min", "0"));
			movZMax=Float.parseFloat(settings.getProperty("movz.max", "0"));							
			//加速度
			accXMin=Float.parseFloat(settings.getProperty("accx.min", "0"));
			accXMax=Float.parseFloat(settings.getProperty("accx.max", "0"));	
			accYMin=Float.parseFloat(settings.getProperty("accy.min", "0"));
			accYMax=Float.parseFloat(settings.getProperty("accy.max", "0"));	
			accZMin=Float.parseFloat(settings.getProperty("accz.min", "0"));
			accZMax=Float.parseFloat(settings.getProperty("accz.max", "0"));						
			//初始角度
			rotateLoop=Integer.parseInt(settings.getProperty("rotate.loop","0"))==1;			
			angleXMax=Float.parseFloat(settings.getProperty("anglex.max", "0"));
			angleXMin=Float.parseFloat(settings.getProperty("anglex.min", "0"));
			angleYMax=Float.parseFloat(settings.getProperty("angley.max", "0"));
			angleYMin=Float.parseFloat(settings.getProperty("angley.min", "0"));
			angleZMax=Float.parseFloat(settings.getProperty("anglez.max", "0"));
			angleZMin=Float.parseFloat(settings.getProperty("anglez.min", "0"));
			//旋转角速度
			rotXMax=Float.parseFloat(settings.getProperty("rotx.max", "0"));
			rotXMin=Float.parseFloat(settings.getProperty("rotx.min", "0"));						
			rotYMax=Float.parseFloat(settings.getProperty("roty.max", "0"));
			rotYMin=Float.parseFloat(settings.getProperty("roty.min", "0"));
			rotZMax=Float.parseFloat(settings.getProperty("rotz.max", "0"));
			rotZMin=Float.parseFloat(settings.getProperty("rotz.min", "0"));						
			//粒子颜色范围值
			filterRMin=Float.parseFloat(settings.getProperty("filter.r.min","1"));
			filterRMax=Float.parseFloat(settings.getProperty("filter.r.max","1"));
			filterGMin=Float.parseFloat(settings.getProperty("filter.g.min","1"));
			filterGMax=Float.parseFloat(settings.getProperty("filter.g.max","1"));
			filterBMin=Float.parseFloat(settings.getProperty("filter.b.min","1"));
			filterBMax=Float.parseFloat(settings.getProperty("filter.b.max","1"));
			filterColors=settings.getProperty("filter.colors", "");
			opacityMin=Float.parseFloat(settings.getProperty("opacity.min", "1"));
			opacityMax=Float.parseFloat(settings.getProperty("opacity.max", "1"));
			useLightColor=Integer.parseInt(settings.getProperty("filter.uselightcolor", "0"));
			//动画帧间隔
			frameIntervalMin=Integer.parseInt(settings.getProperty("flen.min","0"));
			frameIntervalMax=Integer.parseInt(settings.getProperty("flen.max","0"));
			//粒子生存期
			lifetimeMin=Integer.parseInt(settings.getProperty("lifetime.min","1000"));
			lifetimeMax=Integer.parseInt(settings.getProperty("lifetime.max","2000"));
			//粒子产生速度
			emitDelayMin=Integer.parseInt(settings.getProperty("emitdelay.min", "30"));
			emitDelayMax=Integer.parseInt(settings.getProperty("emitdelay.max", "30"));
			// -1 means no per-batch limit in update and emitParticles.
			emitNumMin=Integer.parseInt(settings.getProperty("emitnum.min","-1"));
			emitNumMax=Integer.parseInt(settings.getProperty("emitnum.max","-1"));
			//粒子再生速度
			rebirthDelayMin=Integer.parseInt(settings.getProperty("rebirthdelay.min", "0"));
			rebirthDelayMax=Integer.parseInt(settings.getProperty("rebirthdelay.max", "0"));
			//点击屏幕触发
			touchEmit=Integer.parseInt(settings.getProperty("touchemit","0"));
			//混合模式
			blendFunc=Integer.parseInt(settings.getProperty("blendfunc", "1"));
			//调亮度和对比度
			brightness=Float.parseFloat(settings.getProperty("brightness","0"));
			contrast=Float.parseFloat(settings.getProperty("contrast","1"));
			//设置flipMode
			flipMode=Integer.parseInt(settings.getProperty("flipmode", "0"));
			flipImage=Integer.parseInt(settings.getProperty("flipimg", "0"))==1;
			//设置是否显示两面纹理
			doubleSided=settings.getProperty("doubleside","0").equals("1");
			//是否藏匿背面
			cullFace=settings.getProperty("cullface", "0").equals("1");
			//启用深度测试（解决像素间的遮掩关系）
			depthTest=settings.getProperty("depthtest","0").equals("1");
			//粒子淡入比例
			fadeIn=Float.parseFloat(settings.getProperty("fadein","0"));
			//粒子淡出比例
			fadeOut=Float.parseFloat(settings.getProperty("fadeout","1"));
			//纹理色彩范围
			bmpConfig=Integer.parseInt(settings.getProperty("bmpconfig","0"));
			//纹理模糊
			blurRadius=Integer.parseInt(settings.getProperty("blur","0"));
			// Comma-separated image names; their order is the frame order used by the animation in
			// update.
			textureNames=settings.getProperty("img", "").split(",");
			ImageUtils.log("*** texImg: "+settings.getProperty("img"));
		}
		catch(Exception exp)
		{
			ImageUtils.log("ParticleEffect.loadSettings() exp: "+exp.toString());
			return false;
		}
		finally
		{
			try
			{
				is.close();
			}
			catch(Exception exp) {}
		}
		return true;
	}
	
	public Properties getSettings() { return settings; }
	public String getAssetDir() { return assetDir; }
	
	public synchronized void start()
	{
		startThread();
	}
	
	public void stop()
	{
		stopped=true;
	}
	
	//启动更新线程
	public void startThread()
	{
		// A second call while the thread runs returns without touching stopped. Resetting
		// lastUpdateTime makes the first update measure from now rather than from an old pass.
		if(updateThread!=null && updateThread.isAlive()) return;
		lastUpdateTime=System.currentTimeMillis();
		updateThread=new Thread(updateRunnable);
		stopped=false;
		updateThread.start();
		ImageUtils.log("****** startPE("+assetDir+"): maxParticles="+particleCount);
	}
	
	//设置粒子滚动目标位置，每次滚动步长为0.05
	public void setScrollPos(float x,float y)
	{
		//不需要滚动粒子
		if(!scrolling)
			return;
		// update approaches targetX in steps of 0.05.
		targetX=x;
		targetY=y;
	}
	
	/**
	 * One emit delay, batch size and rebirth delay are picked per pass and shared by all slots.
	 */
	public void update()
	{
		if(!initialized) return;
		int delay=randomInt(emitDelayMin,emitDelayMax);
		int num=randomInt(emitNumMin,emitNumMax);
		int rand=randomInt(rebirthDelayMin,rebirthDelayMax);
		
		// The 0.055 band stops stepping once scrollX is within one step of the target: a target of
		// 0.12 from 0 goes to 0.05, then 0.10, and stops. This runs before the 30 ms check, so it
		// can advance on passes that return early; the whole gap is then applied on the next full
		// pass.
		if(targetX<scrollX && scrollX-targetX>0.055f)  //向左滚动
			scrollX-=0.05f;
		else if(targetX>scrollX && targetX-scrollX>0.055f)  //向右滚动
			scrollX+=0.05f;
		if(lastUpdateTime==0) 								//首次更新
		{
			lastUpdateTime=System.currentTimeMillis();
		}
		else
		{
			
			int c=0;
			long et=System.currentTimeMillis()-lastUpdateTime;
			// Passes under 30 ms apart are skipped entirely, so et is at least 30 ms and motion
			// follows real elapsed time rather than the number of passes.
			if(et<30) return;
			for(int i=0;i<particleCount;i++)
			{
				boolean b=false;
				// Respawn needs every one of these: not stopped or paused, the slot unborn or
				// finished, the touch mode allowing it, room left in this pass's batch, the emit
				// delay passed since the last batch, and the rebirth delay passed since the slot
				// finished. A finishTime of 0 passes the last test. A slot reset here is not moved
				// until the next pass.
				if(!stopped && !paused && (particles[i].birthTime==0 || isFinished(i)) 
					&& ((touchEmit>1 && touching) || touchEmit==0) && (num<0 || c<num) 
					&& (System.currentTimeMillis()-lastEmitTime>delay) 
					&& (System.currentTimeMillis()-particles[i].finishTime>rand)
					)
				{
					resetParticle(i);
					b=true;
					c++;
				}
				if(!b)
				{
					// Explicit Euler step: position moves with the old velocity, then velocity
					// gains acceleration. With velocityY -0.002 and et 40, y drops 0.08. Finished
					// slots that cannot respawn keep moving here.
					particles[i].posX+=particles[i].velocityX*et;
					particles[i].posY+=particles[i].velocityY*et;
					particles[i].posZ+=particles[i].velocityZ*et;
					//应用粒子滚屏的实际位移
					if(scrolling)
					{
						// Adds only the scroll made since the last full pass.
						particles[i].posX+=scrollX-appliedScrollX;
					}
					particles[i].velocityX+=particles[i].accelX*et;
					particles[i].velocityY+=particles[i].accelY*et;
					particles[i].velocityZ+=particles[i].accelZ*et;
					if(rotateLoop)
					{	//旋转效果
						// Ping-pong: the angle grows while below max; once it reaches or passes
						// max, the speed changes sign and the angle heads back toward min. The
						// last step may overshoot a bound by up to rot*et, and a speed of 0 leaves
						// the angle fixed.
						if(particles[i].rotX>0)
						{
							if(particles[i].angleX<angleXMax)
								particles[i].angleX+=particles[i].rotX*et;
							else particles[i].rotX*=-1f;
						}
						else if(particles[i].rotX<0)
						{
							if(particles[i].angleX>angleXMin)
								particles[i].angleX+=particles[i].rotX*et;
							else particles[i].rotX*=-1f;
						}
						if(particles[i].rotY>0)
						{
							if(particles[i].angleY<angleYMax)
								particles[i].angleY+=particles[i].rotY*et;
							else particles[i].rotY*=-1f;
						}
						else if(particles[i].rotY<0)
						{
							if(particles[i].angleY>angleYMin)
								particles[i].angleY+=particles[i].rotY*et;
							else particles[i].rotY*=-1f;
						}
						if(particles[i].rotZ>0)
						{
							if(particles[i].angleZ<angleZMax)
								particles[i].angleZ+=particles[i].rotZ*et;
							else particles[i].rotZ*=-1f;
						}
						else if(particles[i].rotZ<0)
						{
							if(particles[i].angleZ>angleZMin)
								particles[i].angleZ+=particles[i].rotZ*et;
							else particles[i].rotZ*=-1f;
						}						
					}
					else
					{	//叶子飘落效果
						// Free spin with no bounds.
						particles[i].angleX+=particles[i].rotX*et;
						particles[i].angleY+=particles[i].rotY*et;
						particles[i].angleZ+=particles[i].rotZ*et;
					}
					//更新纹理
					if(textures.length>1 && particles[i].frameInterval>0)
					{
						// Moves one frame on every frameInterval ms and wraps to 0; the first pass
						// only stamps frameStartTime.
						if(particles[i].frameStartTime==0)
							particles[i].frameStartTime=System.currentTimeMillis();
						else if(System.currentTimeMillis()-particles[i].frameStartTime>=particles[i].frameInterval)
						{	//播放下一帧
							particles[i].textureIndex++;
							if(particles[i].textureIndex>=textures.length) particles[i].textureIndex=0;
							particles[i].frameStartTime=System.currentTimeMillis();
						}					
					}
				}
				
			}
			lastUpdateTime=System.currentTimeMillis();
			// Records the scroll just applied, so the next pass adds only new scroll.
			appliedScrollX=scrollX;
			if(c>0) lastEmitTime=System.currentTimeMillis();
		}
	}
	
	//在屏幕上点击按下
	public void touchDown(float x,float y)
	{
		// touching lets update spawn for touchemit 2 and 3, and the coordinates feed the "touch"
		// spawn area.
		touching=true;
		touchX=x;
		touchY=y;
		if(touchEmit==1 || touchEmit==3)
			emitParticles();
	}
	
	public void touchMove(float x,float y)
	{
		touchX=x;
		touchY=y;
		if(touchEmit==2 || touchEmit==3)
			emitParticles();
	}
	
	//在屏幕上离开
	public void touchUp(float x,float y)
	{
		touchX=x;
		touchY=y;
		// Clearing touching stops update's touch-driven spawning.
		touching=false;
	}
	
	public void parseColors(String colors)
	{
		// Same RRGGBB parsing as init. A zero-length string keeps the current palette, while a
		// non-empty one replaces it for particles spawned afterwards.
		if(colors.length()>0)
		{	//预处理灯光颜色
			String[] cl=colors.split(",");
			if(cl!=null && cl.length>0)
			{
				lightColors=new float[cl.length][3];
				for(int i=0;i<cl.length;i++)
				{
					lightColors[i][0]=(Integer.decode("0x"+cl[i].substring(0,2))&0xff)/255f;
					lightColors[i][1]=(Integer.decode("0x"+cl[i].substring(2,4))&0xff)/255f;
					lightColors[i][2]=(Integer.decode("0x"+cl[i].substring(4,6))&0xff)/255f;
				}
			}
		}
	}
}
