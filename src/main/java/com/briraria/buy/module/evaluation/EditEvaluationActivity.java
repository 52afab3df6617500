/*
 * Lets the user write a text review and attach pictures, up to five in the grid, for each goods
 * item of an order, then uploads the pictures and submits the reviews. The intent supplies the
 * order id, a type and a serialized goods list. Each goods item is wrapped in an
 * EditEvaluationBean and handed to EvaluationListAdapter. Row callbacks store the row in
 * requestPosition before a permission request or a routed screen starts.
 * onRequestPermissionsResult and onActivityResult read that same field to know which row gets the
 * pictures. On confirm, a group upload of all rows runs first, then one rent or sale submission;
 * both subscriptions are collected in combineDisposable, which is disposed in onDestroy.
 */
package com.briraria.buy.module.evaluation;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.dalmemex.imagepicker.model.LocalMedia;
import com.dalmemex.imagepicker.util.MediaFileManager;
import com.obbemex.shop.core.rx.CombineDisposable;
import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteEvaluateRepository;
import com.obbemex.shop.repository.remote.upload.GroupUploadService;
import com.obbemex.shop.repository.remote.upload.UpdateFileService;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.util.observer.SimpleEventBus;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.dialog.DialogFactory;
import com.briraria.buy.view.dialog.DialogInterface;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dalmemex.flight.Flight;
import org.utils.base.PermissionUtils;

public class EditEvaluationActivity extends BaseV2Activity {
    private RecyclerView mRecyclerView;
    private EvaluationListAdapter mAdapter;
    private View actionConfirm;
    private CombineDisposable combineDisposable;
    private String orderId;
    /**
     * 0 selects the rent submission and 1 the sale submission; with any other value the pictures
     * are still uploaded but no review is sent.
     */
    private int type = 0;
    /**
     * Adapter row that the pending permission, camera, picker or preview result belongs to; -1
     * until a row callback sets it.
     */
    private int requestPosition = -1;
    /**
     * Entry for the file the camera is told to write into; it is created before the camera starts
     * and added to the row only when request code 1 returns RESULT_OK.
     */
    private LocalMedia tempCamera;


    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        // Created before the views so every later subscription has a place to be registered.
        combineDisposable = new CombineDisposable();
        orderId = getIntent().getStringExtra("orderId");
        // A missing type extra falls back to 0, the rent submission.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void bindView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        actionConfirm = findViewById(R.id.action_confirm);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        mAdapter = new EvaluationListAdapter(this);
        mAdapter.setOnItemClickListener(new EvaluationListAdapter.OnItemClickListener() {
            @Override
            public void onAddPictureItemClick(int position) {
                // Remembered now because the permission and activity results arrive later through
                // callbacks that carry no row.
                requestPosition = position;
                new DialogFactory.SheetBuilder(EditEvaluationActivity.this)
                        .addActionArray(new String[]{getString(R.string.take_photo), getString(R.string.select_picture_from_album)})
                        .setOnItemClickListener(new DialogInterface.OnItemClickListener() {
                            @Override
                            public void onItemClick(DialogInterface dialog, int item) {
                                // Item 0 is the take-photo action and item 1 the album action,
                                // matching the order of the array above; the request code passed
                                // here (1 or 2) is what onRequestPermissionsResult branches on.
                                if (item == 0) {
                                    PermissionUtils.requestPermission(EditEvaluationActivity.this, 1,
                                            Manifest.permission.CAMERA,
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                } else if (item == 1) {
                                    PermissionUtils.requestPermission(EditEvaluationActivity.this, 2,
                                            Manifest.permission.CAMERA,
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }
                                // The sheet is closed for any item, including indexes that start
                                // nothing.
                                dialog.dismiss();
                            }
                        }).show();
            }

            @Override
            public void onImageItemClick(int position, int imagePosition) {
                requestPosition = position;
                // Opens the preview at the tapped image, passing the row's list as both the
                // selection and the full set; the selection comes back under request code 3 and
                // replaces the row's list.
                Flight.with(EditEvaluationActivity.this)
                        .path("/app/imageActionPreview")
                        .withSerializable("select", (Serializable) mAdapter.getList().get(position).getLocalMediaList())
                        .withSerializable("all", (Serializable) mAdapter.getList().get(position).getLocalMediaList())
                        .withInt("maxSelectNum", 5)
                        .withInt("startPosition", imagePosition)
                        .out(3);
            }
        });
        mRecyclerView.setAdapter(mAdapter.getAdapter());
        // The confirm listener is attached once, and it reads the adapter's list only at click
        // time.
        setOnConfirmClickListener();

        // The caller must supply the goodsList extra, since the loop would throw on null. The row
        // order built here is the order later used to match upload results and to number the sale
        // fields.
        List<EvaluationGoodsBean> evaluationGoodsBeanList = (List<EvaluationGoodsBean>) getIntent().getSerializableExtra("goodsList");
        List<EditEvaluationBean> editEvaluationBeans = new ArrayList<>();
        for (EvaluationGoodsBean evaluationGoodsBean : evaluationGoodsBeanList) {
            editEvaluationBeans.add(new EditEvaluationBean(evaluationGoodsBean));
        }
        mAdapter.updateSource(editEvaluationBeans);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_edit_evaluation;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1 comes from the take-photo action and code 2 from the album action.
        if (requestCode == 1) {
            if (PermissionUtils.isGranted(permissions, grantResults)) {
                // The camera gets a media URI for a new empty file, and tempCamera keeps that
                // file's path so onActivityResult can add it to the row.
                File file = MediaFileManager.createImageFile(this);
                String imagePath = file.getAbsolutePath();
                tempCamera = new LocalMedia(imagePath);
                Flight.with(this)
                        .path("/system/takepicture")
                        .withParcelable("uri", MediaFileManager.createMediaUri(this, file))
                        .out(1);
            } else {
                // When permission is refused, only a message is shown and no row changes.
                GlobalToast.show(R.string.msg_failure_launch_camera);
            }
        } else if (requestCode == 2) {
            if (PermissionUtils.isGranted(permissions, grantResults)) {
                // The picker limit is the room left in the row: with 2 pictures already attached
                // it may return at most 5 - 2 = 3.
                Flight.with(this)
                        .path("/app/imagepicker")
                        .withInt("maxNum", 5 - mAdapter.getList().get(requestPosition).getLocalMediaList().size())
                        .withBoolean("showCamera", false)
                        .withBoolean("enableCrop", false)
                        .out(2);
            } else {
                GlobalToast.show(R.string.msg_failure_launch_imagepicker);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The system camera reports RESULT_OK, while the picker (code 2) and the preview (code 3)
        // are matched on the result code 200; a cancel or any other code leaves the row unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            mAdapter.addPicture(requestPosition, tempCamera);
        } else if (requestCode == 2 && resultCode == 200) {
            // The picker's choices are appended to the row's existing pictures.
            mAdapter.addAllPicture(requestPosition, (List<LocalMedia>) data.getSerializableExtra("imagePathList"));
        } else if (requestCode == 3 && resultCode == 200) {
            // The preview's selection replaces the row's list, so pictures removed in the preview
            // are dropped.
            mAdapter.setPictureList(requestPosition, (List<LocalMedia>) data.getSerializableExtra("select"));
        }
    }

    private void setOnConfirmClickListener() {
        actionConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row is added as one child in adapter order, including rows with no
                // pictures, which add an empty list.
                GroupUploadService groupUploadService = UpdateFileService.createGroup(EditEvaluationActivity.this);
                for (EditEvaluationBean editEvaluationBean : mAdapter.getList()) {
                    groupUploadService.addChild(editEvaluationBean.createSrcPathList());
                }
                groupUploadService.execute(new UpdateFileService.GroupObserver() {
                    @Override
                    public void onSuccess(SparseArray<List<String>> sourceQueryArray, SparseArray<List<String>> resultQueryArray) {
                        List<EditEvaluationBean> editEvaluationBeans = mAdapter.getList();
                        // Result i is stored on row i. The submission starts only after the whole
                        // group upload succeeds, so an upload error shows its message and sends no
                        // review.
                        for (int i = 0; i < resultQueryArray.size(); i++) {
                            editEvaluationBeans.get(i).setUploadPathList(resultQueryArray.get(i));
                        }
                        if (type == 0) {
                            observeRentEvaluation();
                        } else if (type == 1) {
                            observeSaleEvaluation();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        GlobalToast.show(message);
                    }


                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept under the key "picture" so the upload is disposed with the
                        // activity.
                        combineDisposable.addDisposable("picture", d);
                    }
                });
            }
        });
    }

    private void observeRentEvaluation() {
        // The rent submission sends only the first row: its goods id, its text and its uploaded
        // paths.
        EditEvaluationBean editEvaluationBean = mAdapter.getItem(0);
        EvaluationGoodsBean evaluationGoodsBean = editEvaluationBean.getEvaluationGoodsBean();
        StringBuilder uploadPathBuilder = new StringBuilder();
        // Each path is followed by a comma and the last comma is cut off below, so paths a and b
        // become "a,b"; with no paths an empty string is sent.
        if (CollectionUtils.listSize(editEvaluationBean.getUploadPathList()) != 0) {
            for (String path : editEvaluationBean.getUploadPathList()) {
                uploadPathBuilder.append(path).append(",");
            }
        }
        HttpHandler.create(RemoteEvaluateRepository.class)
                .evaluateRentOrder(
                        ServerField.getAuthorizationHeader(),
                        orderId,
                        evaluationGoodsBean.getId(),
                        editEvaluationBean.getContent(),
                        uploadPathBuilder.length() > 0 ? uploadPathBuilder.substring(0, uploadPathBuilder.length() - 1) : ""
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<String>() {

                    @Override
                    public void onSuccess(String data) {
                        GlobalToast.show(R.string.msg_success_evaluation);
                        // Tells the SimpleEventBus listeners that this rent order changed, passing
                        // the order id and 4, then closes the screen.
                        SimpleEventBus.getInstance().notifyRentOrderChanged(orderId, 4);
                        finish();
                    }

                    @Override
                    public void onFailure(FailureBean failureBean) {
                        // On failure the screen stays open, so the user can press confirm again.
                        GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                    }

                    @Override
                    public void onStart(Disposable d) {
                        // Both submissions use the key "evaluation".
                        combineDisposable.addDisposable("evaluation", d);
                    }
                });
    }

    /**
     * The sale submission sends every row as indexed form fields; row 0, for example, adds
     * evaluates[0].relationId, evaluates[0].content and evaluates[0].pics.
     */
    private void observeSaleEvaluation() {
        HashMap<String, String> params = new HashMap<>();
        List<EditEvaluationBean> editEvaluationBeans = mAdapter.getList();
        for (int i = 0; i < editEvaluationBeans.size(); i++) {
            EditEvaluationBean evaluationBean = mAdapter.getItem(i);
            params.put("evaluates[" + i + "].relationId", evaluationBean.getEvaluationGoodsBean().getId());
            params.put("evaluates[" + i + "].content", evaluationBean.getContent());

            // A fresh builder for each row keeps one row's paths out of the next row's field.
            StringBuilder uploadPathBuilder = new StringBuilder();
            List<String> uploadPaths = evaluationBean.getUploadPathList();
            if (CollectionUtils.listSize(uploadPaths) != 0) {
                for (String path : uploadPaths) {
                    uploadPathBuilder.append(path).append(",");
                }
            }

            // Same join as the rent path: paths a and b give "a,b", and no paths gives "".
            params.put("evaluates[" + i + "].pics", uploadPathBuilder.length() == 0 ? ""
                    : uploadPathBuilder.substring(0, uploadPathBuilder.length() - 1));
        }

        HttpHandler.create(RemoteEvaluateRepository.class)
                .evaluateSaleOrder(
                        ServerField.getAuthorizationHeader(),
                        orderId,
                        params
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<String>() {

                    @Override
                    public void onSuccess(String data) {
                        GlobalToast.show(R.string.msg_success_evaluation);
                        // Same flow as the rent submission, but sent as a sale-order change.
                        SimpleEventBus.getInstance().notifySaleOrderChanged(orderId, 4);
                        finish();
                    }

                    @Override
                    public void onFailure(FailureBean failureBean) {
                        GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                    }

                    @Override
                    public void onStart(Disposable d) {
                        combineDisposable.addDisposable("evaluation", d);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the upload and submission subscriptions stored under "picture" and "evaluation"
        // once the screen is destroyed.
        combineDisposable.dispose();
    }
}
