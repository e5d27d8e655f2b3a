/*
 * Runs a report screen for the item named by the intent extras "type" and "type_id". initViews
 * binds the views and starts loading the reason list through StoryModel.reson. A single
 * PageResponseHandler class handles both that response and the later submit response, and it tells
 * them apart by the entity's class. A ReportRes fills dataList and buileUI adds one toggleable row
 * per reason. Each toggle adds the reason to list or removes it. On confirm the selected reasons
 * are joined with ";" and submitted with the typed note, and a ReportAddRes success shows a toast
 * and closes the screen. requestHandle is shared, so each new request cancels the pending one.
 */
package com.lorvavo.xygs.activity.story;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.ReportAddRes;
import com.lorvavo.xygs.entity.ReportRes;
import com.lorvavo.xygs.entity.ReportVo;
import com.lorvavo.xygs.model.StoryModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportActivity extends BaseActivity {

  @BindView(R.id.ll_report_info)
  LinearLayout ll_report_info;
  @BindView(R.id.tv_content_limit)
  TextView tv_content_limit;
  @BindView(R.id.et_content)
  EditText et_content;
  @BindView(R.id.btn_confirm)
  TextView btn_confirm;
  @BindView(R.id.ll_group)
  LinearLayout ll_group;
  /**
   * Both ids are copied unchanged from the intent into the submit map and are null if the extras
   * were not supplied.
   */
  private String type;
  private String type_id;
  /**
   * Serves both as the input length cap and as the base of the remaining-characters counter.
   */
  private int font_max_size = 100;
  /**
   * Holds the selected reasons in the order they were selected; deselecting removes the first
   * equal entry.
   */
  private List<String> list = new ArrayList<>();
  /**
   * Stays null until the reason list response arrives.
   */
  private List<ReportVo> dataList;

  @Override
  protected void initConfigs(Bundle savedInstanceState) {
    super.initConfigs(savedInstanceState);
    type_id = getIntent().getStringExtra("type_id");
    type = getIntent().getStringExtra("type");
  }

  @Override
  protected int getContentViewResId() {
    return R.layout.activity_report;
  }

  @Override
  public String getRightString() {
    return " ";
  }

  @Override
  public String getLeftString() {
    return " ";
  }

  @Override
  public int getRightTitleColorID() {
    return R.color.color_ff6b6b;
  }

  @Override
  public boolean isHasLeftButton() {
    return true;
  }

  @Override
  public String getTitleString() {
    return "我要举报";
  }

  @Override
  public int getTitleColorID() {
    return R.color.color_333333;
  }

  @Override
  public boolean isHasRightButton() {
    return false;
  }

  @Override
  public View.OnClickListener getLeftClickListener() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    };
  }

  @Override
  public View.OnClickListener getRightClickListener() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View view) {

      }
    };
  }

  @Override
  public int getSystemStatusColor() {
    return R.color.white;
  }

  @Override
  public int getLeftResID() {
    return R.mipmap.icon_back;
  }

  @OnClick({R.id.btn_confirm}) public void myClick(View v) {
    switch (v.getId()) {
      case R.id.btn_confirm:
        // With nothing selected, a toast is shown and no request is sent.
        if (list.size() == 0) {
          showToast("请选择举报原因");
          return;
        }
        // Joins the reasons with ";", so selecting "A" then "B" builds "A;B;" before the trim
        // below and sends "A;B".
        StringBuilder stringBuilder = new StringBuilder();
        for (String string : list) {
          stringBuilder.append(string).append(";");
        }
        if (stringBuilder.length()>0) {
          // Drops the trailing ";" appended after the last reason.
          stringBuilder.deleteCharAt(stringBuilder.length()-1);
        }
        submitReport(stringBuilder.toString());
        break;
    }
  }

  @Override
  protected void initViews() {
    super.initViews();
    // Binding must happen before requestReportResult, because the response path writes into
    // ll_report_info and ll_group.
    ButterKnife.bind(this);
    AutoUtils.auto(this);
    btn_confirm.setEnabled(true);

    btn_confirm.setText("提交");
    requestReportResult();
    // The filter caps the note at font_max_size characters, which keeps the counter below from
    // going negative through typing.
    et_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(font_max_size) });
    et_content.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Shows the remaining allowance; with 30 characters typed it reads "70 字". The counter
        // updates only after the first edit.
        tv_content_limit.setText(
            (font_max_size - et_content.getText().toString().length()) + " 字");
      }
    });

    // Keeps the keyboard hidden on entry. After 500 ms the whole mode is replaced with
    // adjust-resize, so the window resizes when the keyboard opens later.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      }
    }, 500);
  }

  private void createReportInfo(String id, final String reason) {
    // Reasons equal to "其他" get no row, so they can never be selected.
    if (TextUtils.equals("其他",reason)) return;
    View view = LayoutInflater.from(mContext).inflate(R.layout.item_report_item, null);
    AutoUtils.auto(view);
    TextView tv_reason = (TextView) view.findViewById(R.id.tv_reason);
    final ImageView cbReason = (ImageView) view.findViewById(R.id.cb_reason);
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Toggling the view's selected state drives both its look and membership in list, so the
        // two stay in step.
        view.setSelected(!view.isSelected());
        if (view.isSelected()) {
          list.add(reason);
        } else {
          list.remove(reason);
        }
      }
    });
    tv_reason.setText(reason);
    tv_reason.setTextColor(getResources().getColor(R.color.color_4e4e4e));
    ll_report_info.addView(view);
    // Adds a one-pixel divider after every row; buileUI removes the final one.
    View v = new View(mContext);
    v.setBackgroundColor(getResources().getColor(R.color.color_line));
    LinearLayout.LayoutParams vParams =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
    v.setLayoutParams(vParams);
    ll_report_info.addView(v);
  }

  protected void requestReportResult() {
    dialog.show();
    // Cancels any pending request so only the newest response reaches the shared handler.
    if (requestHandle != null) requestHandle.cancel(true);
    StoryModel model = new StoryModel(mContext);
    requestHandle = model
        .reson(new ResponseHandler(new PageResponseHandler(mContext), ReportRes.class));
  }

  protected void submitReport(String reason) {
    if (requestHandle != null) requestHandle.cancel(true);
    dialog.show();
    String uid = "";
    // uid stays empty unless a login token is stored.
    if (!(TextUtils.isEmpty(UserUtils.getToken(mContext)))) {
      uid = UserUtils.getLoginInfo(mContext).getData().getUid();
    }
    Map<String, String> map = new HashMap<>();
    map.put("uid", uid);
    map.put("type", type);
    map.put("type_id", type_id);
    // The reasons string is sent under the key "reson".
    map.put("reson", reason);
    // The note is trimmed and may be an empty string, because only the reasons are checked before
    // submitting.
    map.put("note", et_content.getText().toString().trim());

    StoryModel model = new StoryModel(mContext);
    requestHandle = model.reportAdd(map,
        new ResponseHandler(new PageResponseHandler(mContext), ReportAddRes.class));
  }

  private void buileUI() {
    // ll_group is shown only when at least one reason arrived.
    if (dataList != null && dataList.size() > 0) {
      ll_group.setVisibility(View.VISIBLE);
      for (ReportVo d : dataList) {
        createReportInfo(d.getId() + "", d.getReson());
      }
      if (ll_report_info.getChildCount() > 0) {
        // Removes the trailing divider; for example, three reasons give six children and index 5
        // is dropped. If every reason was "其他", no rows are added and the count is zero, so
        // nothing is removed.
        ll_report_info.removeViewAt(ll_report_info.getChildCount() - 1);
      }
    }
  }

  /**
   * The same handler class serves both the reason list and the submit request, and onSuccess
   * dispatches on the entity's runtime class.
   */
  class PageResponseHandler extends ANetworkResult {
    public Object data;

    public PageResponseHandler(Context context) {
      super(context);
    }

    @Override
    public void onSuccess(BaseEntity baseEntity) {
      // The dialog is dismissed before the branch, so it closes even when the entity matches
      // neither type.
      ReportActivity.this.dialog.dismiss();
      if (baseEntity instanceof ReportRes) {
        ReportRes reportRes = (ReportRes) baseEntity;
        ReportActivity.this.dataList = reportRes.getData();
        ReportActivity.this.buileUI();
      } else if (baseEntity instanceof ReportAddRes) {
        ReportActivity.this.showToast("提交举报成功");
        // A successful submit closes the screen, so the selections and note are not kept.
        ReportActivity.this.finish();
      }
    }

    @Override
    public void onFail(BaseEntity baseEntity) {
      ReportActivity.this.dialog.dismiss();
      ReportActivity.this.showToast(ReportActivity.this.getString(R.string.net_error));
    }

    @Override
    public void notNetwork() {
      ReportActivity.this.onNetError();
      ReportActivity.this.showToast(ReportActivity.this.getString(R.string.net_error));
    }

    @Override
    public void notNetwork(BaseEntity baseEntity) {
      super.notNetwork(baseEntity);
      ReportActivity.this.onNetError();
    }

    @Override
    public void connectionTimeOut(BaseEntity baseEntity) {
      ReportActivity.this.onNetError();
      // On timeout the toast shows the message carried by the entity instead of the generic
      // network error string.
      ReportActivity.this.showToast(baseEntity.getMsg());
    }
  }
}
