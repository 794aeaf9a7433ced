/*
 * Carries the start data that MainApp.loadStartData requests at launch and keeps for getStartData
 * and for the MeFragment observer.
 */
package com.app.shanjiang.bean;

/**
 * Start data: the customer-service phone and whether the search button is hidden.
 */
public class StartResponce extends BaseResponce {
    private String customerPhone;
    /**
     * False when never set, so the search button shows by default.
     */
    private boolean hideSearch;

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public boolean isHideSearch() {
        return hideSearch;
    }

    public void setHideSearch(boolean hideSearch) {
        this.hideSearch = hideSearch;
    }
}
