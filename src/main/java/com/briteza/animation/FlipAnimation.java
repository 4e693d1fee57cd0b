/*
 * Turns a view about the Y axis from fromDegrees to toDegrees, pushing it back along Z toward the
 * midpoint, and passes each frame's interpolated time to an optional listener. initialize creates
 * the Camera that applyTransformation uses, so frames rely on it having run first.
 */
package com.briteza.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {

    public static interface FlipListener {
        void onProgress(float progress);
    }
    
    private float fromDegrees;
    private float toDegrees;
    private float centerX;
    private float centerY;
    
	private float depth;    
	private boolean reverse; 
    
    private Camera camera; 
    private FlipListener listener;

	/**
	 * 构造方法
	 * 
	 * @param fromDegrees       初始旋转角度
	 * @param toDegrees         结束旋转角度
	 * @param centerX           旋转中心的X坐标
	 * @param centerY           旋转中心的Y坐标
	 * @param depth             景深系数
	 * @param reverse           翻转方向标记
	 */        
    public FlipAnimation(float fromDegrees,
    					float toDegrees,
    					float centerX,
    					float centerY,
    					float depth,
    					boolean reverse) {
    	
    	this.fromDegrees = fromDegrees;
    	this.toDegrees = toDegrees;
    	this.centerX = centerX;
    	this.centerY = centerY;
    	this.depth = depth;
    	this.reverse = reverse;
    }
	
	/**
	 * 绑定监听
	 */
	public void setListener(FlipListener listener) {
		this.listener = listener;
	}
    
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
    	
        super.initialize(width, height, parentWidth, parentHeight);
        
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
    	
    	if (listener != null) {
    		
    		listener.onProgress(interpolatedTime);
    	}

		//过半后角度减去180度
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
        // Past halfway the angle drops by 180 so the view faces forward again; 0 to 180 at t =
        // 0.75 gives 135 - 180 = -45.
        if (interpolatedTime > 0.5f) {    
        	degrees -= 180.0f;
        }

		//Z轴景深, 在动画中点达到最大
		float translateZ = depth * (0.5f - Math.abs(interpolatedTime - 0.5f));

        // translateZ peaks at depth * 0.5 when t = 0.5 and is 0 at both ends; depth 400 at t =
        // 0.25 gives 100.
        Matrix matrix = transformation.getMatrix();

        // save and restore stop each frame's translation and rotation from adding to the last
        // frame's.
        camera.save();
        camera.translate(0.0f, 0.0f, translateZ);
        
        //沿Y轴旋转
        camera.rotateY(degrees);
        
        camera.getMatrix(matrix);
        camera.restore();
        
        //控制翻转特效的中心点
        matrix.preTranslate(-centerX, -centerY);
        // Shifting to and from (centerX, centerY) makes the turn pivot there, not at the view's
        // top-left corner.
        matrix.postTranslate(centerX, centerY);

		super.applyTransformation(interpolatedTime, transformation);
    }

}
