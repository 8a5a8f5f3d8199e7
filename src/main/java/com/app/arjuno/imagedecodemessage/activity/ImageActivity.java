package com.app.arjuno.imagedecodemessage.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.arjuno.imagedecodemessage.R;
import com.app.arjuno.imagedecodemessage.Uploads;
import com.app.arjuno.imagedecodemessage.adapter.ImageViewAdapter;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads a chosen image under a name and lists the uploaded images.
 */
public class ImageActivity extends AppCompatActivity {

    private static final int PICK_IMAGE_REQUEST = 1;

    @BindView(R.id.my_recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.choose_image) Button mChooseImage;
    @BindView(R.id.upload_image) Button mUploadImage;
    @BindView(R.id.image_view) ImageView mImageView;
    @BindView(R.id.editText_name) EditText mEditTextName;
    @BindView(R.id.toolbar) Toolbar mToolBar;

    private final DatabaseReference mDatabaseRef = FirebaseDatabase.getInstance().getReference("images");
    private final StorageReference mStorageRef = FirebaseStorage.getInstance().getReference("uploads");
    private final List<Uploads> mUploads = new ArrayList<>();
    private ImageViewAdapter mAdapter;
    private ValueEventListener mListener;
    private Uri mImageUri;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ImageViewAdapter(this, mUploads, null);
        mRecyclerView.setAdapter(mAdapter);
        mListener = mDatabaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                mUploads.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    mUploads.add(snapshot.getValue(Uploads.class));
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(ImageActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @OnClick(R.id.choose_image)
    public void chooseImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            mImageUri = data.getData();
            mImageView.setImageURI(mImageUri);
        }
    }

    @OnClick(R.id.upload_image)
    public void uploadImage() {
        if (mImageUri == null) {
            Toast.makeText(this, "No image selected", Toast.LENGTH_SHORT).show();
            return;
        }
        final String name = mEditTextName.getText().toString().trim();
        final StorageReference fileRef = mStorageRef.child(System.currentTimeMillis() + ".jpg");
        try {
            fileRef.putStream(getContentResolver().openInputStream(mImageUri))
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            fileRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {
                                    mDatabaseRef.push().setValue(new Uploads(name, uri.toString()));
                                    Toast.makeText(ImageActivity.this, "Upload successful", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Toast.makeText(ImageActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (FileNotFoundException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        mDatabaseRef.removeEventListener(mListener);
        unbinder.unbind();
        super.onDestroy();
    }
}
