/*
 * Holds one person's birthday record, made up of id, name, birth date, next birth date and a
 * profile picture string, through plain getters and setters.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model;

import androidx.annotation.Keep;

@Keep
public class ReminderModel {
    /**
     * Both dates are raw strings with no format check or link between them, so setting Birthdate
     * does not update nextBirthdate.
     */
    private String Birthdate;
    private String Name;
    /**
     * Reads 0 until setId is called.
     */
    private int id;
    private String nextBirthdate;
    private String profilePic;

    public String getBirthdate() {
        return this.Birthdate;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.Name;
    }

    public String getNextBirthdate() {
        return this.nextBirthdate;
    }

    public String getProfilePic() {
        return this.profilePic;
    }

    public void setBirthdate(String birthdate) {
        this.Birthdate = birthdate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setNextBirthdate(String nextBirthdate) {
        this.nextBirthdate = nextBirthdate;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }
}
