package app.api;

public class UploadConfigFactory {

    public static b.t.r.d_2 createConfig(){
        b.t.r.d_2.a_2 uploadBuilder = new b.t.r.d_2.a_2();
        uploadBuilder.Ab(true);
        uploadBuilder.Ef(5);
        uploadBuilder.Ff(5);
        uploadBuilder.Gf(5);
        return uploadBuilder.build();
    }
}
