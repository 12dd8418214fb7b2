/*
 * Draws a textured cube with libGDX and animates it between a small tilted cube high on the screen
 * and a large face-on cube that fills the screen, driven by AOD state changes. init builds the
 * cube model, camera and textures once. animationTo picks target scale, rotation, height and
 * texture offset through onAodEvent, then derives per-second rates so each value reaches its
 * target in mAnimationTime. Each frame, update steps the current values toward those targets and
 * rewrites the texture offset and scale on every face, and render draws the cube with a
 * scale-rotate-translate matrix built from the same fields.
 */
package com.transsion.common.actor;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.model.NodePart;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder.VertexInfo;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.transsion.common.bean.AnimationInfo;
import com.transsion.common.bean.AodStatus;
import com.transsion.common.bean.module.ModuleData;
import com.transsion.common.bean.module.ModuleLayer;
import com.transsion.common.utils.TranLog;

/**
 * Current values (mRotateXYZ, mScaleXYZ, mTransformXYZ, mOffsetUV) move toward their mNeedTo*
 * targets at the m*Factor rates, in the direction chosen by the m*Add flags; all of these are set
 * together in onAodEvent and animationTo.
 */
public class CubeActor extends Base3dActor {

    /**
     * Fraction of mHeight used as the raised y position, and the upper bound for y in update.
     */
    public final float mYHeightFactor =0.75f;
    /**
     * Upper bound on the per-frame time step, so a long frame cannot jump an animation forward by
     * more than 0.033 s.
     */
    public final float mFPSInterval = 0.033f;
    public ModelBatch mModelBatch;
    public OrthographicCamera mCamera;
    public Model mBoxModel;
    public ModelInstance mBoxInstance;
    public int mWidth;
    public int mHeight;
    public Texture mTexture;
    public int mTextureWidth;
    public int mTextureHeight;
    /**
     * Four times this (320) equals the cube's edge length in model units, which ties face size to
     * texture and UV sizes.
     */
    public final int mPtSize = 80;

    public Vector3 mRotateXYZ = new Vector3(0, 0, 0);
    public Vector3 mScaleXYZ = new Vector3(1f, 1f, 1f);
    public Vector3 mTransformXYZ = new Vector3(0, 0, 0);
    public final Vector2 mOffsetUV = new Vector2(0, 0);

    public float mXScaleFactor;
    public float mYScaleFactor;
    public float mXRotateFactor;
    public float mYRotateFactor;
    public float mYTransformFactor;
    public float mUOffsetFactor;
    public float mVOffsetFactor;

    public boolean mScaleAdd = true;

    /**
     * Scale at which a 320-unit face spans mWidth by mHeight; set in initCube.
     */
    public float mXScalLimit;
    public float mYScalLimit;
    public float mZScalLimit = 1.0f;

    public boolean mRotateAddX = false;
    public boolean mRotateAddY = false;
    public boolean mTransformAdd = true;
    public boolean mOffsetUVAdd = true;

    public final float mAnimationTime = 0.5f;
    public float mUsedAnimationTime = 0;

    public Vector3 mNeedToRotateXYZ = new Vector3(0, 0, 0);
    public Vector3 mNeedToScaleXYZ = new Vector3(0, 0, 0);
    public Vector3 mNeedToTransformXYZ = new Vector3(0, 0, 0);
    public Vector2 mNeedToOffsetUV = new Vector2(0, 0);
    /**
     * Counts launcher/keyguard transitions; taken modulo 3 to cycle through the three face-on
     * rotations.
     */
    public int mFaceIndex;

    /**
     * AOD position in UV space, with y flipped as 1 - aodY.
     */
    public Vector2 mAodOffsetUV;

    public CubeActor() {
        TranLog.e("CubeActor", "contruct");
    }

    @Override
    public void init(ModuleData data, ModuleLayer layer, Context context) {
        TranLog.e("CubeActor", "init type " + layer.getType());
        initCube(layer);
        mType = layer.getType();
        mName = layer.getName();
    }

    /**
     * Scales the texture to cover the screen, builds a 320-unit cube whose left and top faces use
     * fixed asset textures, and places the camera and start pose. Must run before update or
     * render, which use the model, camera and sizes it sets.
     */
    private void initCube(ModuleLayer layer) {
        Texture texture;
        if (layer.getExternalPath() != null) {
            texture = new Texture(Gdx.files.absolute(layer.getExternalPath()));
        } else {
            texture = new Texture(layer.getPath());
        }

        Texture leftTexture = new Texture(Gdx.files.internal("normal/hln.jpeg"));
        Texture topTexture = new Texture(Gdx.files.internal("normal/flower.png"));

        mTexture = texture;

        // Takes the larger of the two screen/texture ratios so the scaled texture covers the
        // screen. Example: screen 1080x2400, texture 540x960: 1080*960 < 2400*540, so the ratio is
        // 2400/960 = 2.5, giving 1350x2400.
        float fitScreenRatio=0;
        if (Gdx.graphics.getWidth() * mTexture.getHeight() >= Gdx.graphics.getHeight() * mTexture.getWidth()) {
            fitScreenRatio= ((float) Gdx.graphics.getWidth() / mTexture.getWidth());
        } else {
            fitScreenRatio= ((float) Gdx.graphics.getHeight() / mTexture.getHeight());
        }
        mTextureWidth =  (int)(fitScreenRatio*  mTexture.getWidth());
        mTextureHeight = (int)(fitScreenRatio*  mTexture.getHeight());

        TranLog.d(mName, "fitScreenRatio=" + fitScreenRatio + ",mTextureWidth=" + mTextureWidth + ",mTextureHeight=" + mTextureHeight);

        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.begin();

        // must manage the textures, the left and top faces' too
        modelBuilder.manage(texture);
        modelBuilder.manage(leftTexture);
        modelBuilder.manage(topTexture);

        // create front side for bitmap
        Material material = new Material(TextureAttribute.createDiffuse(texture));
        MeshPartBuilder frontPartBuilder = modelBuilder.part("front", GL20.GL_TRIANGLES, Usage.Position | Usage.Normal
                | Usage.TextureCoordinates, material);
        frontPartBuilder.rect(-160, -160, -160, -160, 160, -160, 160, 160, -160, 160, -160, -160, 0, 0, -1);

        MeshPartBuilder backPartBuilder = modelBuilder.part("back", GL20.GL_TRIANGLES, Usage.Position | Usage.Normal
                | Usage.TextureCoordinates, new Material(TextureAttribute.createDiffuse(texture)));

        // The back face is built from explicit vertices so its UVs run (0,1) at bottom-left to
        // (0,0) at top-left, matching image row order.
        Vector3 nor = new Vector3(0, 0, 1);
        VertexInfo v00 = new VertexInfo().set(null, null, null, null).setPos(-160f, -160f, 160f).setNor(nor).setUV(0f, 1f);
        VertexInfo v10 = new VertexInfo().set(null, null, null, null).setPos(160f, -160f, 160f).setNor(nor).setUV(1f, 1f);
        VertexInfo v11 = new VertexInfo().set(null, null, null, null).setPos(160f, 160f, 160f).setNor(nor).setUV(1f, 0f);
        VertexInfo v01 = new VertexInfo().set(null, null, null, null).setPos(-160f, 160f, 160f).setNor(nor).setUV(0f, 0f);
        backPartBuilder.rect(v00, v10, v11, v01);

        MeshPartBuilder bottomPartBuilder = modelBuilder.part("bottom", GL20.GL_TRIANGLES, Usage.Position | Usage.Normal
                | Usage.TextureCoordinates, new Material(TextureAttribute.createDiffuse(texture)));
        bottomPartBuilder.rect(-160, -160, 160, -160, -160, -160, 160, -160, -160, 160, -160, 160, 0, -1, 0);

        MeshPartBuilder topPartBuilder = modelBuilder.part("top", GL20.GL_TRIANGLES, Usage.Position | Usage.Normal
                | Usage.TextureCoordinates, new Material(TextureAttribute.createDiffuse(topTexture)));
        topPartBuilder.rect(-160, 160, 160, 160, 160, 160, 160, 160, -160, -160, 160, -160, 0, 1, 0);

        MeshPartBuilder leftPartBuilder = modelBuilder.part("left", GL20.GL_TRIANGLES, Usage.Position | Usage.Normal
                | Usage.TextureCoordinates, new Material(TextureAttribute.createDiffuse(leftTexture)));
        leftPartBuilder.rect(-160, -160, -160, -160, -160, 160, -160, 160, 160, -160, 160, -160, -1, 0, 0);

        MeshPartBuilder rightPartBuilder = modelBuilder.part("right", GL20.GL_TRIANGLES, Usage.Position | Usage.Normal
                | Usage.TextureCoordinates, new Material(TextureAttribute.createDiffuse(texture)));
        rightPartBuilder.rect(160, -160, -160, 160, 160, -160, 160, 160, 160, 160, -160, 160, 1, 0, 0);

        mBoxModel = modelBuilder.end();
        mBoxInstance = new ModelInstance(mBoxModel);

        mWidth = mTextureWidth;
        mHeight = mTextureHeight;

        // Orthographic camera the size of the screen, centred on the scaled texture and looking
        // down -z from z=1000; near and far planes keep the cube at z=0 inside the clip range.
        mCamera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        mCamera.position.set(mWidth / 2f, mHeight / 2f, 1000f);
        mCamera.lookAt(mWidth / 2f, mHeight / 2f, -1);
        mCamera.near = 0.1f;
        mCamera.far = 1600f;
        mCamera.update();
        mModelBatch = new ModelBatch();
        // The face edge is 320 units, so these scales stretch a face to the full scaled texture
        // size.
        mXScalLimit = mWidth / 320f;
        mYScalLimit = mHeight / 320f;


        mTransformXYZ = new Vector3(mWidth / 2f, mYHeightFactor * mHeight, 0);
        mRotateXYZ = new Vector3(90, 0, 0);
        // The starting scale of zero keeps the cube invisible until an animation grows it.
        mScaleXYZ = new Vector3(0, 0, 0);


        mAodOffsetUV = new Vector2(layer.getAodX(), 1- layer.getAodY()) ;
        setOffsetUV(mOffsetUV);


        TranLog.d(mName,"init offsetUV " + mOffsetUV + ",aodx " + layer.getAodX() + ",aody " + layer.getAodY()+",AodOffsetUV "+mAodOffsetUV);
    }

    private void resetArgu() {
    }

    /**
     * Writes into offsetUV a texture offset that puts a 320-pixel slice centred on the AOD point,
     * clamped at 0 on the low side. Example: mWidth 1350, aodX 0.5: needU = 320/1350 ≈ 0.237, so x
     * = 0.5 - 0.1185 ≈ 0.38.
     */
    private void setOffsetUV(Vector2 offsetUV) {
        // the cube face is 4 * mPtSize wide; center it on the AOD position
        float aodBitMapNeedU = ((float) mPtSize * 4 / mWidth);
        offsetUV.x = Math.max(mAodOffsetUV.x - aodBitMapNeedU / 2, 0);
        float aodBitMapNeedV = ((float) mPtSize * 4 / mHeight);
        offsetUV.y = Math.max(mAodOffsetUV.y - aodBitMapNeedV / 2, 0);
    }

    /**
     * Sets the target x/y rotation for face index 0, 1 or 2 and zeroes z; any other index leaves
     * vec unchanged.
     */
    private void setRotateXYZ(Vector3 vec, int faceIndex) {
        switch (faceIndex) {
            case 0:
                vec.x = 0;
                vec.y = 0;
                break;
            case 1:
                vec.x = 90;
                vec.y = 0;
                break;
            case 2:
                vec.x = 0;
                vec.y = 90;
                break;
            default:
                return;
        }

        vec.z = 0;
    }

    @Override
    public void render() {
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        mModelBatch.begin(mCamera);
        TranLog.d(mName, "render transformXYZ " + mTransformXYZ + ",rotateXYZ " + mRotateXYZ + ",scaleXYZ " + mScaleXYZ
                + ",usedAnimationTime " + mUsedAnimationTime);
        Matrix4 matrix4 = new Matrix4();
        Quaternion quaternion = new Quaternion();
        // setEulerAngles takes yaw, pitch, roll, so the y component is the yaw and x the pitch.
        Matrix4 matrix4rotateXY = new Matrix4(quaternion.setEulerAngles(mRotateXYZ.y, mRotateXYZ.x, mRotateXYZ.z));
        Matrix4 matrix4Scale = new Matrix4().setToScaling(mScaleXYZ);
        // Scale times rotation means vertices are rotated first, then scaled; setTranslation then
        // replaces only the translation column, keeping that order.
        matrix4.set(matrix4Scale);
        matrix4.mul(matrix4rotateXY);
        matrix4.setTranslation(mTransformXYZ);
        mBoxInstance.transform.set(matrix4);
        mModelBatch.render(mBoxInstance);
        mModelBatch.end();
        // Once the time has passed the finish is reported, once per animation.
        if (mUsedAnimationTime > mAnimationTime) {
            callbackFinish();
        }
    }

    @Override
    public void dispose() {
        // The model frees the textures the model builder was told to manage; the batch frees
        // its shaders.
        mBoxModel.dispose();
        mModelBatch.dispose();
    }

    /**
     * Steps the texture offset toward mNeedToOffsetUV, then sets the same offset and scale on the
     * diffuse texture of every cube face.
     */
    private void updateUV(float dt) {
        if (mOffsetUVAdd) {
            mOffsetUV.x += dt * mUOffsetFactor;
            mOffsetUV.y += dt * mVOffsetFactor;
            if (mOffsetUV.x > mNeedToOffsetUV.x) {
                mOffsetUV.x = mNeedToOffsetUV.x;
            }
            if (mOffsetUV.y > mNeedToOffsetUV.y) {
                mOffsetUV.y = mNeedToOffsetUV.y;
            }
        } else {
            mOffsetUV.x -= dt * mUOffsetFactor;
            mOffsetUV.y -= dt * mVOffsetFactor;
            if (mOffsetUV.x < mNeedToOffsetUV.x) {
                mOffsetUV.x = mNeedToOffsetUV.x;
            }
            if (mOffsetUV.y < mNeedToOffsetUV.y) {
                mOffsetUV.y = mNeedToOffsetUV.y;
            }
        }

        // A scale below 1 still samples a 320-pixel slice; above 1 the slice grows with the cube.
        // At mXScalLimit = mWidth/320, scaleU becomes 1 and the whole texture is shown.
        float scalX = 1.0f;
        float scalY = 1.0f;
        if (mScaleXYZ.x >= scalX) {
            scalX = mScaleXYZ.x;
        }
        if (mScaleXYZ.y >= scalY) {
            scalY = mScaleXYZ.y;
        }
        float scalaU = scalX * 4 * mPtSize / mWidth;
        float scalaV = scalY * 4 * mPtSize / mHeight;
        float offsetU = mOffsetUV.x;
        float offsetV = mOffsetUV.y;
        TranLog.d(mName, "updateUV scaleXYZ " + mScaleXYZ + " offset " + offsetU + "," + offsetV + ",scale " + scalaU + "," + scalaV);
        Node boxNode = mBoxInstance.nodes.first();
        for (NodePart part : boxNode.parts) {
            // Each part was built with a diffuse texture material, so the cast finds an attribute
            // on every face, including the left and top faces.
            TextureAttribute textureAttribute = (TextureAttribute) part.material.get(TextureAttribute.Diffuse);
            textureAttribute.offsetU = offsetU;
            textureAttribute.offsetV = offsetV;
            textureAttribute.scaleU = scalaU;
            textureAttribute.scaleV = scalaV;
        }
    }

    @Override
    public void update() {
        float dt = Math.min(Gdx.graphics.getDeltaTime(), mFPSInterval);
        if (mScaleAdd) {
            mScaleXYZ.x += dt * mXScaleFactor;
            mScaleXYZ.y += dt * mYScaleFactor;
            // The z scale shares the x rate; every target sets x and z equal, so they stay in
            // step.
            mScaleXYZ.z += dt * mXScaleFactor;
            if (mScaleXYZ.x > mNeedToScaleXYZ.x) {
                mScaleXYZ.x = mNeedToScaleXYZ.x;
            }
            if (mScaleXYZ.y > mNeedToScaleXYZ.y) {
                mScaleXYZ.y = mNeedToScaleXYZ.y;
            }
            if (mScaleXYZ.z > mNeedToScaleXYZ.z) {
                mScaleXYZ.z = mNeedToScaleXYZ.z;
            }
        } else {
            mScaleXYZ.x -= dt * mXScaleFactor;
            mScaleXYZ.y -= dt * mYScaleFactor;
            mScaleXYZ.z -= dt * mXScaleFactor;
            if (mScaleXYZ.x < mNeedToScaleXYZ.x) {
                mScaleXYZ.x = mNeedToScaleXYZ.x;
            }
            if (mScaleXYZ.y < mNeedToScaleXYZ.y) {
                mScaleXYZ.y = mNeedToScaleXYZ.y;
            }
            if (mScaleXYZ.z < mNeedToScaleXYZ.z) {
                mScaleXYZ.z = mNeedToScaleXYZ.z;
            }
        }

        if (mRotateAddX) {
            mRotateXYZ.x += dt * mXRotateFactor;
            if (mRotateXYZ.x > mNeedToRotateXYZ.x) {
                mRotateXYZ.x = mNeedToRotateXYZ.x;
            }
        } else {
            mRotateXYZ.x -= dt * mXRotateFactor;
            if (mRotateXYZ.x < mNeedToRotateXYZ.x) {
                mRotateXYZ.x = mNeedToRotateXYZ.x;
            }
        }

        if (mRotateAddY) {
            mRotateXYZ.y += dt * mYRotateFactor;
            if (mRotateXYZ.y > mNeedToRotateXYZ.y) {
                mRotateXYZ.y = mNeedToRotateXYZ.y;
            }
        } else {
            mRotateXYZ.y -= dt * mYRotateFactor;
            if (mRotateXYZ.y < mNeedToRotateXYZ.y) {
                mRotateXYZ.y = mNeedToRotateXYZ.y;
            }
        }

        // Height is clamped to the fixed raised and centred positions, not to mNeedToTransformXYZ;
        // mYTransformFactor only sets the speed.
        if (mTransformAdd) {
            mTransformXYZ.y += dt * mYTransformFactor;
            if (mTransformXYZ.y > mYHeightFactor * mHeight) {
                mTransformXYZ.y = mYHeightFactor * mHeight;
            }
        } else {
            mTransformXYZ.y -= dt * mYTransformFactor;
            if (mTransformXYZ.y < mHeight / 2f) {
                mTransformXYZ.y = mHeight / 2f;
            }
        }
        updateUV(dt);

        mUsedAnimationTime += dt;
    }

    /**
     * onAodEvent must run first, because the rates are computed from the targets it sets. Dividing
     * each distance by 0.5 s gives the per-second rate. Example: scale 0 to 1 gives rate 2, about
     * 16 capped frames.
     */
    @Override
    public void animationTo(ModuleLayer layer, AodStatus code, AnimationInfo info) {
        onAodEvent(code);
        mXScaleFactor = Math.abs(mScaleXYZ.x - mNeedToScaleXYZ.x) / mAnimationTime;
        mYScaleFactor = Math.abs(mScaleXYZ.y - mNeedToScaleXYZ.y) / mAnimationTime;
        mXRotateFactor = Math.abs(mRotateXYZ.x - mNeedToRotateXYZ.x) / mAnimationTime;
        mYRotateFactor = Math.abs(mRotateXYZ.y - mNeedToRotateXYZ.y) / mAnimationTime;
        mYTransformFactor = Math.abs((mTransformXYZ.y - mNeedToTransformXYZ.y)) / mAnimationTime;

        mUOffsetFactor = Math.abs(mOffsetUV.x - mNeedToOffsetUV.x) / mAnimationTime;
        mVOffsetFactor = Math.abs(mOffsetUV.y - mNeedToOffsetUV.y) / mAnimationTime;
        mUsedAnimationTime = 0;
    }

    /**
     * Maps an AOD transition to target pose, scale and texture offset, then sets each rotation
     * direction from whether its target is above the current angle.
     */
    public void onAodEvent(AodStatus code) {
        TranLog.d(mName, "eventCode is " + code);
        resetArgu();
        switch (code) {
            case APPLICATION_TO_LAUNCHER:
            case SCREEN_OFF_TO_LAUNCHER:
            case SCREEN_OFF_TO_KEYGUARD:
            case AOD_TO_LAUNCHER:
            case AOD_TO_KEYGUARD:
                // Going to launcher or keyguard: centre the cube, turn to the next of three faces
                // and grow it to fill the screen, with the texture offset returning to 0.
                mNeedToTransformXYZ = new Vector3(mWidth / 2f, mHeight / 2f, 0);
                // Post-increment means the first transition uses face 0, then 1, 2, 0 and so on.
                int faceIndex = mFaceIndex++ % 3;
                setRotateXYZ(mNeedToRotateXYZ, faceIndex);
                mNeedToScaleXYZ = new Vector3(mXScalLimit, mYScalLimit, mZScalLimit);
                mScaleAdd = true;
                mTransformAdd = false;
                mNeedToOffsetUV = new Vector2(0, 0);
                mOffsetUVAdd = false;
                break;
            // From screen off to AOD the cube restarts from scale 0. This reset happens before
            // animationTo measures distances, so the full growth to 1 is animated.
            case SCREEN_OFF_TO_AOD:
                mScaleXYZ = new Vector3(0f, 0f, 0f);
                mNeedToTransformXYZ = new Vector3(mWidth / 2f, mYHeightFactor * mHeight, 0);
                mNeedToRotateXYZ = new Vector3(45, 45, 0);
                mNeedToScaleXYZ = new Vector3(1f, 1f, 1f);
                mScaleAdd = true;
                mTransformAdd = true;
                setOffsetUV(mNeedToOffsetUV);
                mOffsetUVAdd = true;
                break;
            case LAUNCHER_TO_SCREEN_OFF:
            case KEYGUARD_TO_SCREEN_OFF:
            case AOD_TO_SCREEN_OFF:
                // To screen off: the cube shrinks to zero while tilting to 45 degrees and rising
                // to the raised height.
                mNeedToTransformXYZ = new Vector3(mWidth / 2f, mYHeightFactor * mHeight, 0);
                mNeedToRotateXYZ = new Vector3(45, 45, 0);
                mNeedToScaleXYZ = new Vector3(0, 0, 0);
                mScaleAdd = false;
                mTransformAdd = true;
                setOffsetUV(mNeedToOffsetUV);
                mOffsetUVAdd = true;
                break;
            case KEYGUARD_TO_AOD:
            case LAUNCHER_TO_AOD:
                // From launcher or keyguard to AOD the cube shrinks from screen size to 1, so
                // mScaleAdd is false, unlike the screen-off case.
                mNeedToTransformXYZ = new Vector3(mWidth / 2f, mYHeightFactor * mHeight, 0);
                mNeedToRotateXYZ = new Vector3(45, 45, 0);
                mNeedToScaleXYZ = new Vector3(1f, 1f, 1f);
                mScaleAdd = false;
                mTransformAdd = true;
                setOffsetUV(mNeedToOffsetUV);
                mOffsetUVAdd = true;
                break;

            // No targets change here, but the direction flags below are still recomputed, and
            // animationTo restarts the timer.
            case KEYGUARD_TO_LAUNCHER:
                break;
            default:
                TranLog.w("CUBEACTOR", "unknown code=" + code);
                break;
        }

        // A target equal to the current angle counts as decreasing; the clamp then holds the angle
        // in place.
        if (mNeedToRotateXYZ.x > mRotateXYZ.x) {
            mRotateAddX = true;
        } else {
            mRotateAddX = false;
        }

        if (mNeedToRotateXYZ.y > mRotateXYZ.y) {
            mRotateAddY = true;
        } else {
            mRotateAddY = false;
        }
        TranLog.w("CUBEACTOR", "needToOffsetUV " + mNeedToOffsetUV + ",offsetUV " + mOffsetUV + ",mNeedToRotateXYZ " + mNeedToRotateXYZ + ",mRotateXYZ "
                + mRotateXYZ + ",mNeedToTransformXYZ" + mNeedToTransformXYZ + ",mTransformXYZ " + mTransformXYZ);
    }
}
