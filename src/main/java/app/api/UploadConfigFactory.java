/*
 * Builds a PagedList configuration with placeholders on and page size, prefetch distance and
 * initial load all set to 5 items.
 */
package app.api;

import androidx.paging.PagedList;

public class UploadConfigFactory {

    public static PagedList.Config createConfig(){
        PagedList.Config.Builder uploadBuilder = new PagedList.Config.Builder();
        uploadBuilder.setEnablePlaceholders(true);
        uploadBuilder.setPageSize(5);
        uploadBuilder.setPrefetchDistance(5);
        uploadBuilder.setInitialLoadSizeHint(5);
        return uploadBuilder.build();
    }
}
