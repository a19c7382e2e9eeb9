/*
 * Parses a MaterialModel with fastjson, then sends it through a Bundle written to and read back
 * from a Parcel, the path dialog arguments take. The checks cover the nested good, its cover
 * image, a picture's size and the derived list of picture urls.
 */
package com.talrira.youxuan.model.biz;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaterialModelTest {

    /**
     * A material read from the server's JSON reaches the save dialog through its arguments
     * (a Parcel) with its good, pictures and picture urls intact.
     */
    @Test
    public void materialFromJsonSurvivesTheDialogArguments() {
        // The second picture omits width and height, so a partly filled picture is carried too.
        MaterialModel material = JSON.parseObject("{\"id\":7,\"description\":\"d\",\"create_time\":5,"
                + "\"good\":{\"id\":3,\"name\":\"tea\",\"cover_image\":{\"url\":\"c.png\"}},"
                + "\"pictures\":[{\"url\":\"a.png\",\"width\":4,\"height\":3},{\"url\":\"b.png\"}]}",
                MaterialModel.class);
        Bundle args = new Bundle();
        args.putParcelable("material", material);
        Parcel parcel = Parcel.obtain();
        args.writeToParcel(parcel, 0);
        // Rewinds to the start; otherwise readBundle would start reading at the end of the written
        // data.
        parcel.setDataPosition(0);
        // The app's class loader lets the Bundle rebuild MaterialModel and its nested parcelable
        // types.
        Bundle read = parcel.readBundle(MaterialModel.class.getClassLoader());
        parcel.recycle();

        MaterialModel copy = read.getParcelable("material");
        assertEquals(7, copy.getId());
        assertEquals("tea", copy.getGood().getName());
        assertEquals("c.png", copy.getGood().getCover_image().getUrl());
        assertEquals(4, copy.getPictures().get(0).getWidth());
        // getPictureUrls lists the urls in picture order.
        assertEquals(Arrays.asList("a.png", "b.png"), copy.getPictureUrls());
    }
}
