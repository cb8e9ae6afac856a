package androidx.databinding;

/**
 * Written by hand as the data-binding compiler writes it: DataBindingUtil builds this class by
 * name, and it hands every layout lookup to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.mirovia.android.DataBinderMapperImpl());
  }
}
