/*
 * Holds one day's step total as a Realm object, keyed in practice by its date string; the
 * accessors route through realmGet$/realmSet$ so managed and unmanaged instances behave alike.
 */
package com.sysazo.database.step;

import io.realm.RealmObject;
import io.realm.com_sysazo_database_step_StepCountRealmDataRealmProxyInterface;

public class StepCountRealmData extends RealmObject implements com_sysazo_database_step_StepCountRealmDataRealmProxyInterface {

    /**
     * These field names are the "date" and "step" columns named in StepCountRealmUtils, so they
     * must change together.
     */
    private String date;
    private int step;

    public StepCountRealmData() {
    }

    public String getDate() {
        return realmGet$date();
    }

    public void setDate(final String date) {
        realmSet$date(date);
    }

    public int getStep() {
        return realmGet$step();
    }

    public void setStep(final int step) {
        realmSet$step(step);
    }

    @Override
    public String realmGet$date() {
        return date;
    }

    @Override
    public void realmSet$date(final String date) {
        this.date = date;
    }

    @Override
    public int realmGet$step() {
        return step;
    }

    @Override
    public void realmSet$step(final int step) {
        this.step = step;
    }
}
