/*
 * Shows the user's payment methods in a list and lets them pick one, remove a removable one by
 * long click, or go on to add a new one. Payment data arrives through Otto bus events.
 * updatePaymentDetails filters that data into the list backing the adapter and makes the add
 * button visible when some non-cash method exists. mCloseOnSelect is set by show before the
 * fragment is displayed. It decides the row layout and whether picking a row closes the screen or
 * makes that row the server-side default. Leaving the screen slides it out to the right and pops
 * the back stack when the animation ends.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_AVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED;
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHOD_SELECTED;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_TALRONO_CREDIT_CARD_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_TALRONO_CREDIT_CARD_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.events.EVENT_SET_DEFAULT_PAYMENT_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_DIALOG;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_DIALOG;
import com.ralvirex.premiumapp3.feed.GetPaymentMethodsContent;
import com.ralvirex.premiumapp3.feed.GetPaymentMethodsResult;
import com.ralvirex.premiumapp3.feed.PaymentMethod;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.adapters.PaymentMethodListAdapter;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimationBuilder;
import com.ralvirex.premiumapp3.utils.AnimationListener;
import com.talrono.model.Receipt;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

@InjectLayout(R.layout.select_payment_methods)
public class SelectPaymentMethod extends BaseFragment {
  /**
   * Used as the back-stack name, the fragment tag, and the key for remotePopBackstack, so these
   * three must stay the same string.
   */
  private static final String FRAGMENT_TAG = SelectPaymentMethod.class.getSimpleName();
  private static final String SCREEN_NAME = PresentationController.ScreenSets.SELECT_PAYMENT_METHOD.toString();
  private static final int ANIMATION_DURATION_MS = 300;
  @BindView(R.id.select_payment_methods_screen)
  public View mPaymentMethodsScreen;
  @BindView(R.id.topBitmap)
  public ImageView mTopScreenSegment;
  @BindView(R.id.bottomBitmap)
  public ImageView mBottomScreenSegment;
  @BindString(R.string.select_payment_methods_screen_title) public String SCREEN_TITLE;
  @BindView(R.id.lstPaymentMethodsList)
  public ListView mPaymentMethodListView;
  @BindView(R.id.bttAddPaymentButton)
  public CustomButton mBttAddPayment;
  private PaymentMethodListAdapter mPaymentMethodListAdapter;
  /**
   * Handed to the adapter in onViewCreated. It is cleared and refilled in place, so the adapter
   * keeps seeing the same list object.
   */
  private List<GetPaymentMethodsContent> mCurrentPaymentMethods = new ArrayList<>();
  /**
   * Holds every entry whose type is not 1 (cash), whether in use or not. Only its size is read, to
   * decide whether the add button appears.
   */
  private List<GetPaymentMethodsContent> mAddablePaymentMethods = new ArrayList<>();
  /**
   * onViewCreated reads this to choose the row layout, so show must set it before the view exists.
   * A later change affects only the click behaviour.
   */
  private boolean mCloseOnSelect = true;

  public Object getBusContext() {
    return this;
  }

  /**
   * Only request code 100 is acted on. RESULT_FIRST_USER reports an error using the receipt's
   * explanation or a default text. Result 2 reports a decline. RESULT_OK saves the card from the
   * receipt and shows the progress screen.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Debug.info("requestCode " + requestCode + " resultCode = " + resultCode);

    Receipt receipt = null;

    if (requestCode == 100) {
      switch (resultCode) {
        case Activity.RESULT_FIRST_USER:
          Debug.info("error!!!");

          // A null data intent or a missing extra leaves receipt null here, which selects the
          // default error text below.
          try {
            receipt = data.getParcelableExtra("TalroNo-receipt");
          } catch (Exception e) {
          }

          ServiceAPI.handleTalroNoCreditCardError(null == receipt ? ApplicationInstance.getContext().getResources().getString(R.string.credit_card_error_default_text) : receipt.getErrorExplanation());

          break;

        case 2:
          Debug.info("declined!!");

          ServiceAPI.handleTalroNoCreditCardDeclined();

          break;

        case Activity.RESULT_OK:
          Debug.info("success!!!");

          receipt = data.getParcelableExtra("TalroNo-receipt");
          ServiceAPI.sendSaveTalroNoCreditCardUsingToken(receipt);
          // The progress screen stays up until handlePaymentMethodsUpdated or the card-save error
          // handler dismisses it.
          mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW);
          break;
      }
    }
  }

  /**
   * The add button and list rows share this handler and are told apart by the clicked view's id.
   * The button slides the screen out and opens the add-payment screen once the animation ends. A
   * row either just closes the screen or stores its method as current and asks the server to make
   * it the default. In both row cases EVENT_PAYMENT_METHOD_SELECTED is then created.
   */
  @OnClick(R.id.bttAddPaymentButton)
  @OnItemClick(R.id.lstPaymentMethodsList)
  public void onPaymentItemClicked(final View elementClicked) {
    Debug.dumpResourceId(elementClicked.getId());
    switch (elementClicked.getId()) {
      case R.id.bttAddPaymentButton:
        animateAway(mPaymentMethodListView, new AnimationListener() {
          @Override
          public void onAnimationEnd(Animator animator) {
            mPresentationController.showSelectAddPayment();
          }
        });
        break;

      default:
        if (mCloseOnSelect) {
          onBackKeyPressed();
        } else {
          // Row views must carry a PaymentMethodListAdapter.ViewHolderItem as their tag; its
          // content supplies the id and type sent to the server.
          PaymentMethod paymentMethod = ((PaymentMethodListAdapter.ViewHolderItem) elementClicked.getTag()).getPaymentMethod().paymentMethod;
          (((PaymentMethodListAdapter.ViewHolderItem) elementClicked.getTag()).getPaymentMethod()).saveAsCurrentPaymentMethod();

          ServiceAPI.sendSetDefaultPaymentMethod(paymentMethod.id, paymentMethod.type);
        }

        // This runs after both branches, so the selection is announced whether the screen closes
        // or stays.
        new EVENT_PAYMENT_METHOD_SELECTED(((PaymentMethodListAdapter.ViewHolderItem) elementClicked.getTag()).getPaymentMethod());

        break;
    }
  }

  /**
   * The dialog depends on the payment type. Types 1 and 5 only say the method cannot be removed.
   * Types 2 to 4 ask for confirmation and delete on yes. Any other type shows nothing. Returning
   * true consumes the long click, so no item click follows it.
   */
  @OnItemLongClick(R.id.lstPaymentMethodsList)
  public boolean onPaymentMethodLongClicked(final View elementClicked) {
    Debug.dumpResourceId(elementClicked.getId());

    PaymentMethod paymentMethod = ((PaymentMethodListAdapter.ViewHolderItem) elementClicked.getTag()).getPaymentMethod().paymentMethod;

    // Copied into finals so the yes listener can use them after this method has returned.
    final int methodId = paymentMethod.id;
    final int methodType = paymentMethod.type;

    switch (methodType) {
      // cash
      case 1:
        new EVENT_UI_SHOW_DIALOG(R.string.payment_remove_payment,
          R.string.payment_remove_cannot_remove_cash, R.string.payment_remove_yes)
          .setAction1(R.string.payment_remove_close, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              new EVENT_UI_HIDE_DIALOG();
            }
          })
          .setAction1TextColor(R.color.black)
          .build();
        break;

      // removable payment methods
      case 2:
      case 3:
      case 4: {
        new EVENT_UI_SHOW_DIALOG(R.string.payment_remove_payment,
          R.string.payment_query_remove_payment, R.string.payment_remove_yes)
          .setAction2(R.string.payment_remove_yes, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Deletes using the id and type captured when the row was long-clicked, not the
              // row's current content.
              ServiceAPI.sendDeletePaymentMethod(methodId, methodType);
              new EVENT_UI_HIDE_DIALOG();
            }
          }).setAction2TextColor(R.color.white)
          .setAction1(R.string.payment_remove_no, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              new EVENT_UI_HIDE_DIALOG();
            }
          })
          .setAction1TextColor(R.color.black)
          .setPurpose(CustomDialogFragment.DIALOG_PURPOSE.QUESTION)
          .build();

        break;
      }

      // purse account
      case 5:
        new EVENT_UI_SHOW_DIALOG(R.string.payment_remove_payment,
          R.string.payment_remove_cannot_remove_purse_account, R.string.payment_remove_yes)
          .setAction1(R.string.payment_remove_close, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              new EVENT_UI_HIDE_DIALOG();
            }
          })
          .setAction1TextColor(R.color.black)
          .build();
        break;
    }

    return true;
  }

  /**
   * Slides mPaymentMethodsScreen in from the right while fading it in, over ANIMATION_DURATION_MS.
   * The screen argument is not read.
   */
  private void animateIn(View screen) {
    Debug.info();
    new AnimationBuilder()
      .with(mPaymentMethodsScreen)
      .animateFromRight(ANIMATION_DURATION_MS, mPaymentMethodsScreen)
      .withAlpha()
      .perform();
  }

  /**
   * Reverse of animateIn. The caller's next step belongs in animationListener's onAnimationEnd,
   * because the screen is still visible until then.
   */
  private void animateAway(View screen, AnimationListener animationListener) {
    Debug.info();
    new AnimationBuilder()
      .with(mPaymentMethodsScreen)
      .animateToRight(ANIMATION_DURATION_MS, mPaymentMethodsScreen)
      .withAlpha()
      .animateAwayTopListener(animationListener)
      .perform();
  }

  /**
   * After the slide-out, pops this fragment by tag, but only when onBackKeyPressed set the
   * manual-pop flag first.
   */
  private void animateAway(View screen) {
    animateAway(screen, new AnimationListener() {
      @Override
      public void onAnimationEnd(Animator animator) {
        Debug.info();
        if (mPresentationController.getManualPopBackStack()) {
          mPresentationController.remotePopBackstack(FRAGMENT_TAG);
        }
      }
    });
  }

  @Override
  public void onBackKeyPressed() {
    Debug.info();
    // Nothing happens unless the fragment is visible. The flag must be set before animating
    // because animateAway's end listener checks it.
    if (isVisible()) {
      mPresentationController.setManualPopBackStack();
      animateAway(mPaymentMethodsScreen);
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    Debug.info();

    super.onActivityCreated(savedInstanceState);

    new EVENT_SET_ACTION_BAR_TITLE(SCREEN_TITLE);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    Debug.info();

    super.onViewCreated(view, savedInstanceState);

    // Set up the adapters here
    mPaymentMethodListAdapter = new PaymentMethodListAdapter(view.getContext(),
      mCurrentPaymentMethods, mCloseOnSelect ? R.layout.payment_methods_row_element : R.layout.payment_methods_row_element_with_selected);
    // The adapter holds mCurrentPaymentMethods itself, so later refills need only
    // notifyDataSetChanged. The _with_selected row layout is used when mCloseOnSelect is false.
    mPaymentMethodListView.setAdapter(mPaymentMethodListAdapter);

    animateIn(view);
  }

  @Override
  public String getFragmentTag() {
    return FRAGMENT_TAG;
  }

  @Override
  public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager) {
    // Replaces the container's fragment and records the step under FRAGMENT_TAG, so it can be
    // popped by name.
    return fragmentManager
      .beginTransaction()
      .addToBackStack(FRAGMENT_TAG)
      .replace(R.id.fragment_container, this, FRAGMENT_TAG);
  }

  @Override
  public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager) {
    // Pops straight away and gives the caller no transaction to commit.
    fragmentManager.popBackStack();
    // Manual pop.
    return null;
  }

  /**
   * The flag is set before showFragment so that it is already in place when onViewCreated picks
   * the row layout.
   */
  public static void show(PresentationController presentationController, boolean closeOnSelect) {
    SelectPaymentMethod fragment = new SelectPaymentMethod();
    fragment.mCloseOnSelect = closeOnSelect;

    presentationController.showFragment(fragment);
  }

  /**
   * Keeps only in-use entries for the list, removing the others from result.content itself, and
   * separately collects every non-cash entry whether in use or not. For example, [cash in use,
   * card not in use, purse in use] lists cash and purse, and the addable entries are card and
   * purse, so the add button is shown.
   */
  private void updatePaymentDetails(GetPaymentMethodsResult result) {
    Debug.info();

    mCurrentPaymentMethods.clear();
    mAddablePaymentMethods.clear();

    for (int i = 0; i < result.content.size(); i++) {
      GetPaymentMethodsContent content = result.content.get(i);

      if (!content.isInUse) {
        result.content.remove(i);
        // Stepping i back checks the entry that shifted into slot i, which would otherwise be
        // skipped.
        i--;
      }

      // everything except cash
      if (content.paymentMethod.type != 1) {
        mAddablePaymentMethods.add(content);
      }
    }

    mCurrentPaymentMethods.addAll(result.content);

    mPaymentMethodListAdapter.notifyDataSetChanged();

    // The null check covers events that arrive after unbind has cleared the field. Nothing in this
    // method hides the button again.
    if (mAddablePaymentMethods.size() > 0 && mBttAddPayment != null) {
      mBttAddPayment.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Dismisses the progress screen even when the event carries no result.
   */
  @Subscribe
  public void handlePaymentMethodsUpdated(EVENT_PAYMENT_METHODS_UPDATED eventPaymentMethodsUpdated) {
    Debug.info();

    GetPaymentMethodsResult result = eventPaymentMethodsUpdated.getPaymentMethodsResult();
    if (null != result) {
      updatePaymentDetails(result);
    }

    mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
  }

  /**
   * Unlike handlePaymentMethodsUpdated, this leaves the progress screen as it is.
   */
  @Subscribe
  public void handlePaymentMethodsAvailable(EVENT_PAYMENT_METHODS_AVAILABLE event) {
    Debug.info();

    GetPaymentMethodsResult paymentMethodsResult = event.getPaymentMethods();
    if (paymentMethodsResult != null) {
      updatePaymentDetails(paymentMethodsResult);
    }
  }

  /**
   * A saved card triggers a fresh payment-methods request, and the progress screen shown in
   * onActivityResult stays up meanwhile.
   */
  @Subscribe
  public void handleSaveTalroNoCreditCard(EVENT_SAVE_TALRONO_CREDIT_CARD_RESPONSE event) {
    Debug.info();

    ServiceAPI.sendGetPaymentMethodsRequest();
  }

  /**
   * Otto picks the handler by parameter type, so this overload receives only the error event, and
   * it only dismisses the progress screen.
   */
  @Subscribe
  public void handleSaveTalroNoCreditCard(EVENT_SAVE_TALRONO_CREDIT_CARD_ERROR event) {
    Debug.info();

    mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
  }

  /**
   * Once the server answers the set-default call, the payment methods are requested again.
   */
  @Subscribe
  public void handleSetDefaultPaymentTypeResponse(EVENT_SET_DEFAULT_PAYMENT_RESPONSE event) {
    Debug.info();

    ServiceAPI.sendGetPaymentMethodsRequest();
  }
}
